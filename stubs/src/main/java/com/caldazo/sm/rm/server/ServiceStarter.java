/*
 * Stand-in for the resource manager server, which is not part of this repository: registers the
 * sessions that the programs look up (RESOURCES, RESOURCETYPE and RESOURCEGROUP) and answers them
 * from the data file named by the setting rm.data.file of service/dom/rm (README "Stand-ins").
 */
package com.caldazo.sm.rm.server;

import java.util.ArrayList;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.server.GenericOMServer;
import com.caldazo.om.support.discovery.SessionRegistryImpl;
import com.caldazo.om.support.sessions.GenericEventSessionServant;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * The resource manager stand-in process.
 */
public class ServiceStarter extends GenericOMServer {

	private final ArrayList<SessionRemote> sessions = new ArrayList<SessionRemote>();

	private ResourceData data;

	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		URLPropertiesConfiguration conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
				.lookup("service/dom", "rm");
		data = new ResourceData(conf.getProperty("rm.data.file", "config/rm/resources.txt"));
	}

	public void start() throws Exception {
		super.start();
		sessions.add(new ResourceManagementServant(data));
		sessions.add(new GenericEventSessionServant(ResourceManagementServant.ENTITY_TYPE));
		sessions.add(new RTManagementServant(data));
		sessions.add(new GenericEventSessionServant(RTManagementServant.ENTITY_TYPE));
		sessions.add(new GenericEventSessionServant("RESOURCEGROUP"));
		SessionRegistry registry = SessionRegistryImpl.getSessionRegistry();
		for (int i = 0; i < sessions.size(); i++) {
			registry.registerDefaultSession(sessions.get(i));
		}
		System.err.println("Resource manager stand-in ready: " + data.getResourceTypes().length + " resource types");
	}

	public void shutdown() {
		SessionRegistry registry = SessionRegistryImpl.getSessionRegistry();
		for (int i = 0; i < sessions.size(); i++) {
			try {
				registry.unregisterSession(sessions.get(i));
			} catch (OMException e) {
				logger.warn(e);
			}
		}
		sessions.clear();
		super.shutdown();
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new ServiceStarter(), args);
	}
}
