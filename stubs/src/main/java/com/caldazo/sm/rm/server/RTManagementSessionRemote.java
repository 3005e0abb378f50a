/*
 * Stand-in for the resource manager, which is not part of this repository: the remote side of its
 * resource type session (README "Stand-ins").
 */
package com.caldazo.sm.rm.server;

import java.rmi.RemoteException;

import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;

/**
 * The remote side of the resource type session of the resource manager stand-in.
 */
public interface RTManagementSessionRemote extends SessionRemote {

	CachedResourceType[] getResourceTypes() throws RemoteException;
}
