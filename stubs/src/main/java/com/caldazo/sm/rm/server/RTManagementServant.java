/*
 * Stand-in for the resource manager, which is not part of this repository: its resource type
 * session (RESOURCETYPE, Management), answered from the data file (README "Stand-ins").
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
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.session.RTManagementSession;

/**
 * The resource types of the resource manager stand-in.
 */
public class RTManagementServant extends GenericSessionRemote implements RTManagementSessionRemote {

	private static final long serialVersionUID = 1L;

	static final String ENTITY_TYPE = "RESOURCETYPE";

	private final ResourceData data;

	public RTManagementServant(ResourceData data) throws RemoteException {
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

	public CachedResourceType[] getResourceTypes() {
		return data.getResourceTypes();
	}


	/**
	 * Client-side proxy of the session.
	 */
	public static class LocalSession extends GenericSessionLocal implements RTManagementSession {

		private static final long serialVersionUID = 1L;

		public LocalSession(String sessionURN, RTManagementSessionRemote session) throws OMIllegalArgumentException {
			super(sessionURN, session);
		}

		public String getEntityType() {
			return ENTITY_TYPE;
		}

		public CachedResourceType[] getResourceTypes() throws OMException {
			try {
				return ((RTManagementSessionRemote) session).getResourceTypes();
			} catch (RemoteException e) {
				throw new OMIllegalStateException(getSessionURN() + ": remote call failed", e);
			}
		}
	}
}
