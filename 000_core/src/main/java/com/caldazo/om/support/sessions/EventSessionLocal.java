/*
 * Client-side proxy of an event session. It hands the session URN and the remote stub to its base
 * class and adds the entity type, which it answers locally without a remote call.
 */
package com.caldazo.om.support.sessions;

import com.caldazo.om.sessions.EventSession;
import com.caldazo.om.sessions.EventSessionRemote;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;

/**
 * Client-side proxy of an OM event session.
 */
public class EventSessionLocal extends GenericSessionLocal implements EventSession {

	private static final long serialVersionUID = 1L;

	private final String entityType;

	public EventSessionLocal(String entityType, String sessionURN, EventSessionRemote session)
			throws OMIllegalArgumentException {
		super(sessionURN, session);
		this.entityType = entityType;
	}

	public String getEntityType() {
		return entityType;
	}
}
