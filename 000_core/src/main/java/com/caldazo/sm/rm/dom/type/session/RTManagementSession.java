package com.caldazo.sm.rm.dom.type.session;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;

/**
 * The resource type session of the resource manager (entity type RESOURCETYPE, session type
 * Management), as its clients get it.
 */
public interface RTManagementSession extends Session {

	/**
	 * The entity type this session serves, RESOURCETYPE for the resource type session.
	 */
	String getEntityType();

	/**
	 * @return every resource type with its rollup levels
	 */
	CachedResourceType[] getResourceTypes() throws OMException;
}
