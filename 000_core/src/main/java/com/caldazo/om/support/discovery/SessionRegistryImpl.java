/*
 * Binds and unbinds OM sessions in the process's SessionRegistrar through one shared instance.
 * Each session's name is built from its URN and the fixed DN. Both methods turn a RemoteException
 * or a service-layer OMException into this package's OMException.
 */
package com.caldazo.om.support.discovery;

import java.rmi.RemoteException;

import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * Registers OM sessions in the session registry of the process, under their URN and the DN
 * "default".
 */
public final class SessionRegistryImpl implements SessionRegistry {

	private static final String DEFAULT_DN = "default";

	private static final SessionRegistryImpl instance = new SessionRegistryImpl();

	private SessionRegistryImpl() {
	}

	public static SessionRegistry getSessionRegistry() {
		return instance;
	}

	public void registerDefaultSession(SessionRemote session) throws OMException {
		try {
			// unregisterSession builds the name the same way, so a session is unbound under the
			// name it was bound with while its URN stays the same.
			SessionRegistrar.getSessionRegistrar().bind(SessionRegistrar.makeName(session.getSessionURN(), DEFAULT_DN), session);
		} catch (RemoteException e) {
			throw new OMException(e);
		} catch (com.caldazo.service.OMException e) {
			// The caught type is the service layer's OMException; the thrown one keeps its message
			// and wraps it.
			throw new OMException(e.getMessage(), e);
		}
	}

	public void unregisterSession(SessionRemote session) throws OMException {
		try {
			SessionRegistrar.getSessionRegistrar().unbind(SessionRegistrar.makeName(session.getSessionURN(), DEFAULT_DN), session);
		} catch (RemoteException e) {
			throw new OMException(e);
		} catch (com.caldazo.service.OMException e) {
			throw new OMException(e.getMessage(), e);
		}
	}
}
