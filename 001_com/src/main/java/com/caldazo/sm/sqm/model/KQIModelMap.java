package com.caldazo.sm.sqm.model;

import java.util.HashMap;

import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;

/**
 * The KQI models that this adapter process has built indicator classes of, by name.
 */
public final class KQIModelMap {

	/**
	 * Shared by the whole process; get and set guard it with the class lock.
	 */
	private static final HashMap<String, KqiModelValue> models = new HashMap<String, KqiModelValue>();

	private KQIModelMap() {
	}

	/**
	 * @return the model of that name, or null
	 */
	public static synchronized KqiModelValue get(String modelName) {
		return models.get(modelName);
	}

	/**
	 * Keeps the model, in place of any model of the same name.
	 */
	public static synchronized void set(SimpleKqiModelValue model) {
		models.put(model.getModelName(), model);
	}
}
