package com.caldazo.sm.kqims.service.kqimodel.ui;

import com.caldazo.gui.service.GenericService;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;

/**
 * Client service giving the full KQI models of the KQI model server, through its management
 * session (KQIMODEL, Management).
 */
public class KQIModelService extends GenericService {

	private KqiModelManagementSession session = null;

	public KQIModelService() {
		serviceName = "KQI model service";
		description = "KQI models of the KQI model server";
	}

	/**
	 * Reads no model here, unlike KQICacheService; every getKqiModel goes to the server.
	 */
	public boolean activate() {
		try {
			session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession(
					KqiModelManagementSession.ENTITY_TYPE, "Management", "DEFAULT");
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
	 * @return the model of that name, or null when the server has none
	 * @throws CacheException if the server can't be asked
	 */
	public KqiModelValue getKqiModel(String modelName) throws CacheException {
		// A missing or failed activation is reported as CacheException, never as a missing model.
		if (session == null) {
			throw new CacheException("The KQI model server is not reached");
		}
		try {
			return session.getKqiModel(modelName);
		} catch (ObjectNotFoundException e) {
			// Not-found is an answer, given as null; other failures become CacheException with
			// their cause kept.
			return null;
		} catch (OMException e) {
			throw new CacheException("The KQI model " + modelName + " can't be read", e);
		}
	}
}
