package com.caldazo.om.discovery;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * Where the OM servers register their sessions.
 */
public interface SessionRegistry {

	/**
	 * Registers the session under its URN and the DN "default".
	 */
	void registerDefaultSession(SessionRemote session) throws OMException;

	/**
	 * Unbinds the session from the name that registerDefaultSession gave it.
	 */
	void unregisterSession(SessionRemote session) throws OMException;
}
