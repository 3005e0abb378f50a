/*
 * The remote counterpart of ManagementSession, with the same six entity operations. Each one also
 * declares RemoteException, which RMI requires of the methods of a Remote interface. An
 * OMException reports an operation refused or failed at the servant; a RemoteException reports a
 * failed call.
 */
package com.caldazo.service.spi.session;

import java.rmi.RemoteException;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

/**
 * A remote session that manages the entities of one type.
 */
public interface ManagementSessionRemote extends SessionRemote {

	EntityKey createEntityByValue(EntityValue value) throws OMException, RemoteException;

	EntityValue getEntityValueByKey(EntityKey key, String[] attributes) throws OMException, RemoteException;

	EntityKeyIterator queryEntityKeys(QueryValue query) throws OMException, RemoteException;

	EntityValueIterator queryEntityValues(QueryValue query) throws OMException, RemoteException;

	void removeEntityByKey(EntityKey key) throws OMException, RemoteException;

	void setEntityByValue(EntityValue value) throws OMException, RemoteException;
}
