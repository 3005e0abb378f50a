/*
 * Base for servants that manage one entity type. Each entity operation throws an OMException
 * unless a subclass overrides it, so a servant implements only what its entity supports.
 * Construction goes through GenericSessionRemote, a UnicastRemoteObject, so the servant is
 * exported when it is made.
 */
package com.caldazo.service.session;

import java.rmi.RemoteException;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

/**
 * Base of the servants that manage the entities of one type; the entity operations that a
 * servant doesn't override are refused.
 */
public abstract class GenericManagementSessionRemote extends GenericSessionRemote implements ManagementSessionRemote {

	private static final long serialVersionUID = 1L;

	private final String entityType;

	protected GenericManagementSessionRemote(String entityType, String sessionURN, String serverDN)
			throws RemoteException {
		super(sessionURN, serverDN);
		this.entityType = entityType;
	}

	/**
	 * For "removeEntityByKey" and type "sla", the message is "removeEntityByKey is not supported
	 * for sla".
	 */
	private OMException unsupported(String operation) {
		return new OMException(operation + " is not supported for " + entityType);
	}

	/**
	 * A refusal is an OMException, not a RemoteException, so GenericManagementSessionLocal passes
	 * it through unchanged rather than reporting a failed remote call.
	 */
	public EntityKey createEntityByValue(EntityValue value) throws OMException {
		throw unsupported("createEntityByValue");
	}

	public EntityValue getEntityValueByKey(EntityKey key, String[] attributes) throws OMException {
		throw unsupported("getEntityValueByKey");
	}

	public EntityKeyIterator queryEntityKeys(QueryValue query) throws OMException {
		throw unsupported("queryEntityKeys");
	}

	public EntityValueIterator queryEntityValues(QueryValue query) throws OMException {
		throw unsupported("queryEntityValues");
	}

	public void removeEntityByKey(EntityKey key) throws OMException {
		throw unsupported("removeEntityByKey");
	}

	public void setEntityByValue(EntityValue value) throws OMException {
		throw unsupported("setEntityByValue");
	}
}
