/*
 * Looks up the resource manager's RESOURCETYPE Management session when activate is called and
 * holds it privately. The service counts as active only while that session is held and answers a
 * ping.
 */
package com.caldazo.sm.rm.ui.services;

import com.caldazo.gui.service.GenericService;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.rm.dom.type.session.RTManagementSession;

/**
 * Client service reaching the resource types of the resource manager, through its resource type
 * session (RESOURCETYPE, Management).
 */
public class ResourceTypeService extends GenericService {

	private RTManagementSession session = null;

	public ResourceTypeService() {
		serviceName = "Resource type service";
		description = "Resource types of the resource manager";
	}

	public boolean activate() {
		try {
			session = (RTManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("RESOURCETYPE",
					"Management", "DEFAULT");
			return true;
		} catch (OMException e) {
			logger.error(e);
			session = null;
			return false;
		}
	}

	public boolean isActive() {
		// The null check comes first, so ping is never called before a successful activate or
		// after a failed one.
		return session != null && session.ping();
	}
}
