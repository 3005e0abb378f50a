package com.caldazo.service.session;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * Base of the session servants: a remote object, exported when made, with its URN and DN.
 */
public abstract class GenericSessionRemote extends UnicastRemoteObject implements SessionRemote {

	private static final long serialVersionUID = 1L;

	static {
		// Runs when the class loads, before the first servant is made and exported by the
		// UnicastRemoteObject constructor.
		MiddlewareSettings.initRmiHost();
	}

	protected final String sessionURN;

	private final String serverDN;

	/**
	 * Throws RemoteException because the superclass constructor exports this object, before the
	 * fields below are set.
	 */
	protected GenericSessionRemote(String sessionURN, String serverDN) throws RemoteException {
		this.sessionURN = sessionURN;
		this.serverDN = serverDN;
	}

	public String getSessionURN() {
		return sessionURN;
	}

	public String getServerDN() {
		return serverDN;
	}

	public abstract Session makeProxy() throws RemoteException;

	/**
	 * Empty on purpose: a call that returns shows the servant can be reached.
	 */
	public void ping() {
	}

	/**
	 * Does nothing here; servants that hold resources free them.
	 */
	public void release() throws RemoteException {
	}

	protected CTLogger getLogger(Object o) {
		return LoggingManager.getLogger(o.getClass());
	}
}
