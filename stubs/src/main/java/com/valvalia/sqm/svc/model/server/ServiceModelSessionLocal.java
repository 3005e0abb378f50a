/*
 * Stand-in for the service model server, which is not in this repository: client proxy of its
 * session.
 */
package com.valvalia.sqm.svc.model.server;

import java.rmi.RemoteException;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.valvalia.sqm.svc.model.ServiceModelManagementException;
import com.valvalia.sqm.svc.model.service.spi.session.ServiceModelManagementLocal;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

/**
 * Forwards both model queries to the remote session and rethrows any RemoteException as a
 * ServiceModelManagementException carrying only its message.
 */
public class ServiceModelSessionLocal extends GenericSessionLocal implements ServiceModelManagementLocal {

	private static final long serialVersionUID = 1L;

	private final ServiceModelManagementRemote remote;

	public ServiceModelSessionLocal(String sessionURN, ServiceModelManagementRemote remote)
			throws OMIllegalArgumentException {
		super(sessionURN, remote);
		this.remote = remote;
	}

	public ServiceModel getServiceModel(String name) throws ServiceModelManagementException {
		try {
			return remote.getServiceModel(name);
		} catch (RemoteException e) {
			throw new ServiceModelManagementException(e.getMessage());
		}
	}

	public String[] getServiceModelNames() throws ServiceModelManagementException {
		try {
			return remote.getServiceModelNames();
		} catch (RemoteException e) {
			throw new ServiceModelManagementException(e.getMessage());
		}
	}
}
