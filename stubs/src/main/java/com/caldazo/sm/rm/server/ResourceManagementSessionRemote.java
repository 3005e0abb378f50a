/*
 * Stand-in for the resource manager, which is not part of this repository: the remote side of its
 * resource management session (README "Stand-ins").
 */
package com.caldazo.sm.rm.server;

import java.rmi.RemoteException;

import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.om.common.ResourceIterator;

/**
 * The remote side of the resource management session of the resource manager stand-in.
 */
public interface ResourceManagementSessionRemote extends SessionRemote {

	ResourceValue getResource(String name, String resourceType, String rollupLevel) throws RemoteException;

	ResourceGroupValue getResourceGroup(String name, String resourceType, String rollupLevel) throws RemoteException;

	ResourceIterator getResourcesForResourceGroup(ResourceGroupValue group) throws RemoteException;

	ResourceIterator queryResources(String resourceType, int[] rollupIds, int kinds) throws RemoteException;
}
