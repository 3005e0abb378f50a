package com.caldazo.slm.sla.common.spi.util.kqimodel;

import java.util.HashMap;

import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;

/**
 * The KQI models known to this process, by name.
 */
public final class KqiModelCache {

	private static final KqiModelCache instance = new KqiModelCache();

	private final HashMap models = new HashMap();

	private KqiModelCache() {
	}

	public static KqiModelCache getInstance() {
		return instance;
	}

	/**
	 * @return the model of the name, or null when it is not known
	 */
	public synchronized KqiModelValue getKqiModel(String name) {
		return (KqiModelValue) models.get(name);
	}
}
