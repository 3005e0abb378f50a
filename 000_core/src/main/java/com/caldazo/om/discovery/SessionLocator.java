package com.caldazo.om.discovery;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;

/**
 * Finds an OM session by entity type, session type and server DN.
 */
public interface SessionLocator {

	/**
	 * @return the client-side proxy of the session
	 */
	Object lookupSession(String entityType, String sessionType, String serverDN)
			throws ObjectNotFoundException, OMIllegalArgumentException, OMIllegalStateException;
}
