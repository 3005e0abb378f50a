/*
 * Base for client-side proxies of management sessions. Each ManagementSession entity operation is
 * forwarded to the ManagementSessionRemote passed to the constructor. A RemoteException becomes an
 * OMException tagged with the entity type, while an OMException thrown by the servant passes
 * through unchanged. The superclass keeps the remote session and rejects a null URN or session, so
 * this class only narrows it back.
 */
package com.caldazo.service.session;

import java.rmi.RemoteException;

import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.session.ManagementSession;
import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

/**
 * Base of the proxies of management sessions: the entity operations go to the remote session.
 */
public abstract class GenericManagementSessionLocal extends GenericSessionLocal implements ManagementSession {

	private static final long serialVersionUID = 1L;

	/**
	 * Used only in the messages of wrapped remote failures.
	 */
	private final String entityType;

	protected GenericManagementSessionLocal(String entityType, String sessionURN, ManagementSessionRemote session)
			throws OMIllegalArgumentException {
		super(sessionURN, session);
		this.entityType = entityType;
	}

	/**
	 * The cast cannot fail: the only constructor takes a ManagementSessionRemote, and the
	 * superclass field is final.
	 */
	private ManagementSessionRemote remote() {
		return (ManagementSessionRemote) session;
	}

	/**
	 * With entity type "sla", the message is "sla: remote call failed", and the RemoteException is
	 * kept as the cause.
	 */
	private OMException failed(RemoteException e) {
		return new OMException(entityType + ": remote call failed", e);
	}

	/**
	 * Each operation follows the same pattern, so callers only ever see OMException.
	 */
	public EntityKey createEntityByValue(EntityValue value) throws OMException {
		try {
			return remote().createEntityByValue(value);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	public EntityValue getEntityValueByKey(EntityKey key, String[] attributes) throws OMException {
		try {
			return remote().getEntityValueByKey(key, attributes);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	/**
	 * The cursor returned is itself remote: read it with getNext until it gives an empty array,
	 * then release it.
	 */
	public EntityKeyIterator queryEntityKeys(QueryValue query) throws OMException {
		try {
			return remote().queryEntityKeys(query);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	public EntityValueIterator queryEntityValues(QueryValue query) throws OMException {
		try {
			return remote().queryEntityValues(query);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	public void removeEntityByKey(EntityKey key) throws OMException {
		try {
			remote().removeEntityByKey(key);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	public void setEntityByValue(EntityValue value) throws OMException {
		try {
			remote().setEntityByValue(value);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}
}
