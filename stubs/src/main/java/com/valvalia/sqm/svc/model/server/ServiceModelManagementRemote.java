/*
 * Stand-in for the service model server, which is not in this repository: remote side of its
 * session (servicemodel/default).
 */
package com.valvalia.sqm.svc.model.server;

import java.rmi.RemoteException;

import com.caldazo.service.spi.session.SessionRemote;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

public interface ServiceModelManagementRemote extends SessionRemote {

	ServiceModel getServiceModel(String name) throws RemoteException;

	String[] getServiceModelNames() throws RemoteException;
}
