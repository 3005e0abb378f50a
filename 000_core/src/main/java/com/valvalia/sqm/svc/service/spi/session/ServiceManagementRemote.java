/*
 * Remote counterpart of the queries that ServiceManagerLocal forwards: a subset of the
 * ServiceManager calls, without the template lookups, the lookup by a list of names and the SLA
 * lookup, each able to fail with RemoteException.
 */
package com.valvalia.sqm.svc.service.spi.session;

import java.rmi.RemoteException;
import java.util.List;

import com.caldazo.service.spi.session.SessionRemote;
import com.valvalia.sqm.svc.service.spi.Service;
import com.valvalia.sqm.svc.service.spi.ServiceStatus;

/**
 * Remote side of the service manager session (service.management/default).
 */
public interface ServiceManagementRemote extends SessionRemote {

	List getServices() throws RemoteException;

	Service getServiceByName(String serviceName) throws RemoteException;

	List getServicesByModelName(String modelName) throws RemoteException;

	ServiceStatus getServiceStatusByName(String serviceName) throws RemoteException;

	ServiceStatus getServiceStatusByModelName(String modelName) throws RemoteException;

	ServiceStatus getServiceStatusByElementName(String serviceName, String elementName) throws RemoteException;
}
