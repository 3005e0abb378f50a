package com.caldazo.sm.kqims.service.kqimodel.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import com.caldazo.gui.service.GenericService;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;

/**
 * Client service keeping the KQI models of the KQI model server as {@link CachedKQIModel}s: all
 * of them are read when the service is activated; a model created later is read at its first
 * request.
 */
public class KQICacheService extends GenericService {

	private KqiModelManagementSession session = null;

	/**
	 * Keyed by model name and guarded by this service's lock: every method that touches it is
	 * synchronized.
	 */
	private final HashMap<String, CachedKQIModel> models = new HashMap<String, CachedKQIModel>();

	public KQICacheService() {
		serviceName = "KQI model cache";
		description = "KQI models of the KQI model server, kept by the client";
	}

	public synchronized boolean activate() {
		try {
			session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession(
					KqiModelManagementSession.ENTITY_TYPE, "Management", "DEFAULT");
			KqiModelValue[] all = session.getKqiModels();
			// Cleared only after the lookup and the read succeeded, so a failed activation keeps
			// the models read before, although the session is dropped.
			models.clear();
			for (int i = 0; i < all.length; i++) {
				models.put(all[i].getModelName(), new CachedKQIModel(all[i]));
			}
			return true;
		} catch (OMException e) {
			logger.error(e);
			session = null;
			return false;
		}
	}

	public boolean isActive() {
		return session != null && session.ping();
	}

	/**
	 * @return the model of that name, or null when the server has none or can't be asked
	 */
	public synchronized CachedKQIModel getCachedKQIModel(String modelName) {
		CachedKQIModel model = models.get(modelName);
		if (model == null && session != null && modelName != null) {
			try {
				// A model missing from the map is read once here and kept; a failure other than
				// not-found is logged, gives null, and is tried again at the next request.
				model = new CachedKQIModel(session.getKqiModel(modelName));
				models.put(modelName, model);
			} catch (ObjectNotFoundException e) {
				return null;
			} catch (OMException e) {
				logger.error(e);
			}
		}
		return model;
	}

	/**
	 * @return the models known now (CachedKQIModel)
	 */
	public synchronized Collection getKQIModelsAsCollection() {
		// A copy, so callers can iterate it without holding the lock while models are added.
		return new ArrayList<CachedKQIModel>(models.values());
	}
}
