/*
 * Lets server processes add and remove their sessions, while the inherited lookupSession lets
 * clients find them by URN and DN.
 */
package com.caldazo.service.spi.registrar;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * Where the server processes register their sessions.
 */
public interface SessionRegistry extends SessionLocator {

	void registerSession(SessionRemote session) throws OMException;

	void unregisterSession(SessionRemote session) throws OMException;
}
