package com.caldazo.service.spi.registrar;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.Session;

/**
 * Finds the sessions that the server processes registered.
 */
public interface SessionLocator {

	/**
	 * @return the client-side proxy of the session registered under the URN and DN (in any case)
	 * @throws OMException if no such session is registered or the registry can't be reached
	 */
	Session lookupSession(String sessionURN, String serverDN) throws OMException;
}
