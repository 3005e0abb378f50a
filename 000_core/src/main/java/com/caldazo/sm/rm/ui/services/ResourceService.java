/*
 * Looks up the resource manager's RESOURCES Management session when activate is called and keeps
 * it in a protected field that subclasses query through. The service counts as active only while
 * that session is held and answers a ping.
 */
package com.caldazo.sm.rm.ui.services;

import com.caldazo.gui.service.GenericService;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;

/**
 * Client service reaching the resources of the resource manager, through its resource management
 * session (RESOURCES, Management).
 */
public class ResourceService extends GenericService {

	protected ResourceManagementSession session = null;

	public ResourceService() {
		serviceName = "Resource service";
		description = "Resources of the resource manager";
	}

	public boolean activate() {
		try {
			session = (ResourceManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("RESOURCES",
					"Management", "DEFAULT");
			return true;
		} catch (OMException e) {
			logger.error(e);
			// A failed lookup leaves the field null, so isActive reports false and subclasses can
			// test for null before use.
			session = null;
			return false;
		}
	}

	public boolean isActive() {
		return session != null && session.ping();
	}
}
