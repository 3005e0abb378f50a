package com.valvalia.sqm.svc.model.ui.service;

import com.caldazo.gui.service.GenericService;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.valvalia.sqm.svc.model.ServiceModelManagementException;
import com.valvalia.sqm.svc.model.service.spi.session.ServiceModelManagementLocal;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

/**
 * Client service reading the service models of the service model server, through its session
 * (servicemodel, default).
 */
public class SVCModelService extends GenericService {

	private ServiceModelManagementLocal session = null;

	public SVCModelService() {
		serviceName = "Service model service";
		description = "Service models of the service model server";
	}

	public boolean activate() {
		try {
			// On failure the service stays inactive; calling activate again repeats the lookup.
			session = (ServiceModelManagementLocal) SessionRegistrar.getSessionRegistrar().lookupSession("servicemodel",
					"default");
			return true;
		} catch (OMException e) {
			logger.error(e);
			session = null;
			return false;
		}
	}

	public boolean isActive() {
		// Active needs both a looked-up session and a server that answers ping.
		return session != null && session.ping();
	}

	/**
	 * @return the model of that name; null when there is none or the server can't be asked
	 */
	public ServiceModel getServiceModel(String name) {
		// A null name is answered with null without asking the server.
		if (session == null || name == null) {
			return null;
		}
		try {
			return session.getServiceModel(name);
		} catch (ServiceModelManagementException e) {
			logger.error(e);
			return null;
		}
	}

	/**
	 * @return the names of the models; none when the server can't be asked
	 */
	public String[] getServiceModelNames() {
		if (session == null) {
			// An empty array, never null, so callers can loop without a check.
			return new String[0];
		}
		try {
			return session.getServiceModelNames();
		} catch (ServiceModelManagementException e) {
			logger.error(e);
			return new String[0];
		}
	}
}
