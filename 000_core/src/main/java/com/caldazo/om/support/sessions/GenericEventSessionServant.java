/*
 * Server side of the event session for one entity type. It passes the URN "entityType.Event" and
 * this process's server DN to its base class; for example, entity type "Alarm" gives
 * "Alarm.Event". makeProxy gives clients an EventSessionLocal holding the entity type, the URN and
 * this object as remote end.
 */
package com.caldazo.om.support.sessions;

import java.rmi.RemoteException;

import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.sessions.EventSessionRemote;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;

/**
 * The event session of an entity type, registered under the URN "entityType.Event"; its clients
 * get an {@link EventSessionLocal}.
 */
public class GenericEventSessionServant extends GenericSessionRemote implements EventSessionRemote {

	private static final long serialVersionUID = 1L;

	private final String entityType;

	public GenericEventSessionServant(String entityType) throws RemoteException {
		super(entityType + ".Event", ServerDN.getServerDN());
		this.entityType = entityType;
	}

	public String getEntityType() {
		return entityType;
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new EventSessionLocal(entityType, sessionURN, this);
		} catch (com.caldazo.service.OMIllegalArgumentException e) {
			// The service layer's argument exception becomes a RemoteException, the only checked
			// type makeProxy declares.
			throw new RemoteException("No proxy for " + sessionURN, e);
		}
	}
}
