/*
 * Stand-in for the resource manager, which is not part of this repository: its resource
 * management session (RESOURCES, Management), answered from the data file (README "Stand-ins").
 */
package com.caldazo.sm.rm.server;

import java.rmi.RemoteException;

import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.om.common.ResourceIterator;

/**
 * The resources and groups of the resource manager stand-in.
 */
public class ResourceManagementServant extends GenericSessionRemote implements ResourceManagementSessionRemote {

	private static final long serialVersionUID = 1L;

	static final String ENTITY_TYPE = "RESOURCES";

	private final ResourceData data;

	public ResourceManagementServant(ResourceData data) throws RemoteException {
		super(ENTITY_TYPE + ".Management", ServerDN.getServerDN());
		this.data = data;
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new LocalSession(sessionURN, this);
		} catch (OMIllegalArgumentException e) {
			throw new RemoteException("No proxy for " + sessionURN, e);
		}
	}

	public ResourceValue getResource(String name, String resourceType, String rollupLevel) {
		return data.find(false, name, resourceType, rollupLevel);
	}

	public ResourceGroupValue getResourceGroup(String name, String resourceType, String rollupLevel) {
		return (ResourceGroupValue) data.find(true, name, resourceType, rollupLevel);
	}

	public ResourceIterator getResourcesForResourceGroup(ResourceGroupValue group) throws RemoteException {
		return new ResourceIteratorImpl(data.getMembers(group));
	}

	public ResourceIterator queryResources(String resourceType, int[] rollupIds, int kinds) throws RemoteException {
		return new ResourceIteratorImpl(data.query(resourceType, rollupIds, kinds));
	}


	/**
	 * Client-side proxy of the session.
	 */
	public static class LocalSession extends GenericSessionLocal implements ResourceManagementSession {

		private static final long serialVersionUID = 1L;

		public LocalSession(String sessionURN, ResourceManagementSessionRemote session) throws OMIllegalArgumentException {
			super(sessionURN, session);
		}

		private ResourceManagementSessionRemote remote() {
			return (ResourceManagementSessionRemote) session;
		}

		private OMException failed(RemoteException e) {
			return new OMIllegalStateException(getSessionURN() + ": remote call failed", e);
		}

		public String getEntityType() {
			return ENTITY_TYPE;
		}

		public ResourceValue getResource(String name, String resourceType, String rollupLevel) throws OMException {
			try {
				return remote().getResource(name, resourceType, rollupLevel);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public ResourceGroupValue getResourceGroup(String name, String resourceType, String rollupLevel)
				throws OMException {
			try {
				return remote().getResourceGroup(name, resourceType, rollupLevel);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public ResourceIterator getResourcesForResourceGroup(ResourceGroupValue group) throws OMException {
			try {
				return remote().getResourcesForResourceGroup(group);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public ResourceIterator queryResources(String resourceType, int[] rollupIds, int kinds) throws OMException {
			try {
				return remote().queryResources(resourceType, rollupIds, kinds);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}
	}
}
