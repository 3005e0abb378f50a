package com.caldazo.om.sessions;

import java.rmi.RemoteException;

import com.caldazo.service.spi.session.SessionRemote;

/**
 * The remote side of an OM event session.
 */
public interface EventSessionRemote extends SessionRemote {

	String getEntityType() throws RemoteException;
}
