/*
 * The entity operations a client calls on a management session proxy. Unlike
 * ManagementSessionRemote, these methods declare only OMException, so an implementation has to
 * report failed remote calls as OMException, as GenericManagementSessionLocal does.
 */
package com.caldazo.service.spi.session;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

/**
 * Client-side proxy of a management session.
 */
public interface ManagementSession extends Session {

	EntityKey createEntityByValue(EntityValue value) throws OMException;

	EntityValue getEntityValueByKey(EntityKey key, String[] attributes) throws OMException;

	/**
	 * Returns a remote cursor: read it with getNext until it gives an empty array, then release
	 * it.
	 */
	EntityKeyIterator queryEntityKeys(QueryValue query) throws OMException;

	EntityValueIterator queryEntityValues(QueryValue query) throws OMException;

	void removeEntityByKey(EntityKey key) throws OMException;

	void setEntityByValue(EntityValue value) throws OMException;
}
