package com.caldazo.service.registrar;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * The session registry of the process, kept in the RMI registry of the settings (see
 * {@link MiddlewareSettings}). A session is bound under "urn@dn" in lower case, so a lookup finds
 * it whatever the case of the DN it is given.
 */
public final class SessionRegistrar implements SessionRegistry {

	private static final CTLogger logger = LoggingManager.getLogger(SessionRegistrar.class);

	private static final SessionRegistrar instance = new SessionRegistrar();

	static {
		// Runs once when the class loads, before any registry is looked up.
		MiddlewareSettings.initRmiHost();
	}

	private SessionRegistrar() {
	}

	public static SessionRegistrar getSessionRegistrar() {
		return instance;
	}

	/**
	 * The name that a session of the URN and DN is bound under.
	 */
	public static String makeName(String sessionURN, String serverDN) {
		// Locale.ROOT keeps the result the same whatever the default locale; "Urn" and "CN=Srv"
		// give "urn@cn=srv".
		return (sessionURN + "@" + serverDN).toLowerCase(Locale.ROOT);
	}

	private static Registry registry() throws RemoteException {
		// Looked up afresh on each call, from the host and port of the settings.
		return LocateRegistry.getRegistry(MiddlewareSettings.getRmiHost(), MiddlewareSettings.getRmiPort());
	}

	public void registerSession(SessionRemote session) throws OMException {
		// Catches the RemoteException that reading the session's URN and DN can throw; bind wraps
		// its own.
		try {
			bind(makeName(session.getSessionURN(), session.getServerDN()), session);
		} catch (RemoteException e) {
			throw new OMException("Can't register the session", e);
		}
	}

	/**
	 * Binds the session under the name, in place of any session bound there before.
	 */
	public void bind(String name, SessionRemote session) throws OMException {
		try {
			// rebind, not bind: a second registration under the name replaces the first without an
			// error.
			registry().rebind(name, session);
		} catch (RemoteException e) {
			throw new OMException("Can't register the session " + name, e);
		}
		if (logger.isDebug1On()) {
			logger.debug1("registered " + name);
		}
	}

	public void unregisterSession(SessionRemote session) throws OMException {
		try {
			unbind(makeName(session.getSessionURN(), session.getServerDN()), session);
		} catch (RemoteException e) {
			throw new OMException("Can't unregister the session", e);
		}
	}

	/**
	 * Unbinds the name and takes the session out of RMI.
	 */
	public void unbind(String name, SessionRemote session) throws OMException {
		try {
			registry().unbind(name);
		} catch (NotBoundException e) {
			throw new OMException("No session " + name + " is registered", e);
		} catch (RemoteException e) {
			throw new OMException("Can't unregister the session " + name, e);
		} finally {
			// Runs even when unbind fails, so the session is always taken out of RMI; force true
			// ends calls still in progress.
			try {
				UnicastRemoteObject.unexportObject(session, true);
			} catch (RemoteException e) {
				// not exported: nothing to take out
			}
		}
	}

	public Session lookupSession(String sessionURN, String serverDN) throws OMException {
		// Fails with a ClassCastException if the proxy is not a Session.
		return (Session) lookup(makeName(sessionURN, serverDN));
	}

	/**
	 * @return the proxy of the session bound under the name
	 */
	public Object lookup(String name) throws OMException {
		try {
			// Callers get the session's proxy, not the RMI stub.
			return ((SessionRemote) registry().lookup(name)).makeProxy();
		} catch (NotBoundException e) {
			throw new OMException("No session " + name + " is registered", e);
		} catch (RemoteException e) {
			throw new OMException("Can't look up the session " + name, e);
		}
	}
}
