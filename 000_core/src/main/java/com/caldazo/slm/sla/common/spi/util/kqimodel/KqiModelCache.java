package com.caldazo.slm.sla.common.spi.util.kqimodel;

import java.util.HashMap;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;

/**
 * The KQI models known to this process, by name: a model is read from the KQI model server
 * (KQIMODEL Management session) the first time it is asked for, and kept.
 */
public final class KqiModelCache {

	private static final CTLogger logger = LoggingManager.getLogger(KqiModelCache.class);

	private static final KqiModelCache instance = new KqiModelCache();

	private final HashMap models = new HashMap();

	private KqiModelCache() {
	}

	public static KqiModelCache getInstance() {
		return instance;
	}

	/**
	 * @return the model of the name, or null when the KQI model server doesn't know it or can't be
	 *         reached
	 */
	public synchronized KqiModelValue getKqiModel(String name) {
		KqiModelValue model = (KqiModelValue) models.get(name);
		// A null model is not cached. An unknown name, or a lookup that failed, is asked of the
		// server again on the next call.
		if (model == null) {
			try {
				KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
						.lookupSession(KqiModelManagementSession.ENTITY_TYPE, "Management", "DEFAULT");
				model = session.getKqiModel(name);
				// Models are kept for the life of the process. A model changed on the server is
				// not read again.
				models.put(name, model);
			} catch (OMException e) {
				if (logger.isDebug1On()) {
					logger.debug1("No KQI model " + name + ": " + e.getMessage());
				}
			}
		}
		return model;
	}
}
