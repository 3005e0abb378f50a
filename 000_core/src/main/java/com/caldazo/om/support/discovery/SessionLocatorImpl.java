/*
 * Finds OM sessions by building a registry name from entity type, session type and server DN. It
 * looks that name up in the process's SessionRegistrar and turns the registrar's failures into the
 * OM exception types. One shared instance, with no state of its own, serves all callers.
 */
package com.caldazo.om.support.discovery;

import java.rmi.NotBoundException;

import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;

/**
 * Finds OM sessions in the session registry of the process: the session of an entity type and a
 * session type is registered under the URN "entityType.sessionType".
 */
public final class SessionLocatorImpl implements SessionLocator {

	private static final SessionLocatorImpl instance = new SessionLocatorImpl();

	private SessionLocatorImpl() {
	}

	public static SessionLocator getSessionLocator() {
		return instance;
	}

	public Object lookupSession(String entityType, String sessionType, String serverDN)
			throws ObjectNotFoundException, OMIllegalArgumentException, OMIllegalStateException {
		if (entityType == null || sessionType == null || serverDN == null) {
			throw new OMIllegalArgumentException("A session lookup needs an entity type, a session type and a DN");
		}
		// For example, entity type "Alarm" and session type "Event" give the URN "Alarm.Event",
		// which is combined with the DN.
		String name = SessionRegistrar.makeName(entityType + "." + sessionType, serverDN);
		try {
			return SessionRegistrar.getSessionRegistrar().lookup(name);
		} catch (OMException e) {
			// An unbound name means the session does not exist; any other registrar failure is
			// reported as a state problem.
			if (e.getCause() instanceof NotBoundException) {
				throw new ObjectNotFoundException(e.getMessage(), e);
			}
			throw new OMIllegalStateException(e.getMessage(), e);
		}
	}
}
