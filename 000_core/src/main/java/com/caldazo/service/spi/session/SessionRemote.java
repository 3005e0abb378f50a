package com.caldazo.service.spi.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A session served by a server process and bound in the session registry under its URN and DN.
 */
public interface SessionRemote extends Remote {

	String getServerDN() throws RemoteException;

	String getSessionURN() throws RemoteException;

	/**
	 * @return the client-side proxy of this session
	 */
	Session makeProxy() throws RemoteException;

	void ping() throws RemoteException;

	/**
	 * Frees the servant; releasing a client proxy doesn't call this.
	 */
	void release() throws RemoteException;
}
