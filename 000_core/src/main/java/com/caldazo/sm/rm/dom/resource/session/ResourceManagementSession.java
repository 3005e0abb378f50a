package com.caldazo.sm.rm.dom.resource.session;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.om.common.ResourceIterator;

/**
 * The resource management session of the resource manager (entity type RESOURCES, session type
 * Management), as its clients get it.
 */
public interface ResourceManagementSession extends Session {

	/**
	 * Names the entity type this session serves, the one it is looked up by.
	 */
	String getEntityType();

	/**
	 * @param rollupLevel the name of the rollup level, or null for any
	 * @return the resource (not a group) of that name and type, or null when there is none
	 */
	ResourceValue getResource(String name, String resourceType, String rollupLevel) throws OMException;

	/**
	 * @param rollupLevel the name of the rollup level, or null for any
	 * @return the group of that name and type, or null when there is none
	 */
	ResourceGroupValue getResourceGroup(String name, String resourceType, String rollupLevel) throws OMException;

	/**
	 * @return the members of the group
	 */
	ResourceIterator getResourcesForResourceGroup(ResourceGroupValue group) throws OMException;

	/**
	 * @param rollupIds the ids of the rollup levels
	 * @param kinds 1: resources, 2: groups, 3: both
	 * @return the resources or groups of the type at the levels
	 */
	ResourceIterator queryResources(String resourceType, int[] rollupIds, int kinds) throws OMException;
}
