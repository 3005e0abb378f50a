package com.valvalia.sqm.svc.model.service.spi.session;

import com.caldazo.service.spi.session.Session;
import com.valvalia.sqm.svc.model.ServiceModelManagementException;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

/**
 * Client side of the session of the service model server (servicemodel/default).
 */
public interface ServiceModelManagementLocal extends Session {

	/**
	 * @return the model of that name; null when there is none
	 */
	ServiceModel getServiceModel(String name) throws ServiceModelManagementException;

	/**
	 * @return the names of all the models, in alphabetical order
	 */
	String[] getServiceModelNames() throws ServiceModelManagementException;
}
