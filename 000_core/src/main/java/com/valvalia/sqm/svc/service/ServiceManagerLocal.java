/*
 * Client-side proxy that passes each query straight to the ServiceManagementRemote it was built
 * with; remote failures reach the caller as the RemoteException itself, not wrapped.
 */
package com.valvalia.sqm.svc.service;

import java.rmi.RemoteException;
import java.util.List;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.valvalia.sqm.svc.service.spi.Service;
import com.valvalia.sqm.svc.service.spi.ServiceStatus;
import com.valvalia.sqm.svc.service.spi.session.ServiceManagementRemote;

/**
 * Client proxy of the service manager session.
 */
public class ServiceManagerLocal extends GenericSessionLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed reference to the remote session, so the calls below need no cast.
	 */
	private final ServiceManagementRemote remote;

	/**
	 * The remote object also goes to the superclass, whose constructor may throw
	 * OMIllegalArgumentException; the field is set only when that succeeds.
	 */
	public ServiceManagerLocal(String sessionURN, ServiceManagementRemote remote) throws OMIllegalArgumentException {
		super(sessionURN, remote);
		this.remote = remote;
	}

	public List getServices() throws RemoteException {
		return remote.getServices();
	}

	public Service getServiceByName(String serviceName) throws RemoteException {
		return remote.getServiceByName(serviceName);
	}

	public List getServicesByModelName(String modelName) throws RemoteException {
		return remote.getServicesByModelName(modelName);
	}

	/**
	 * @throws IllegalArgumentException for a service that getServices has not found
	 */
	public ServiceStatus getServiceStatusByName(String serviceName) throws RemoteException {
		return remote.getServiceStatusByName(serviceName);
	}

	public ServiceStatus getServiceStatusByModelName(String modelName) throws RemoteException {
		return remote.getServiceStatusByModelName(modelName);
	}

	public ServiceStatus getServiceStatusByElementName(String serviceName, String elementName) throws RemoteException {
		return remote.getServiceStatusByElementName(serviceName, elementName);
	}
}
