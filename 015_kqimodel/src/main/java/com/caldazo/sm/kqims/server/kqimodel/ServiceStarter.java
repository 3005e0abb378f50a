/*
 * Runs the kqimodel server process. main passes a new ServiceStarter and the command-line
 * arguments to DefaultProcessController.main. init sets the server name property and then calls
 * the base init. start initializes RTCache, creates the management, SLO and event sessions,
 * registers each one as a default session with the shared registry, and then calls the base start.
 * shutdown unregisters whichever of those sessions were created, then calls the base shutdown.
 */
package com.caldazo.sm.kqims.server.kqimodel;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.server.GenericOMServer;
import com.caldazo.om.support.discovery.SessionRegistryImpl;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelEventSessionServant;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelMultiManagementSessionServant;
import com.caldazo.sm.rm.cache.RTCache;
import com.ibm.sa.sqm.slo.service.session.SloSessionRemoteManager;

public class ServiceStarter extends GenericOMServer {

	@SuppressWarnings("unused")
	private KqiModelMultiManagementSessionServant managementSession = null;
	private SessionRegistry sessionRegistry = null;
	@SuppressWarnings("unused")
	private KqiModelEventSessionServant eventSession = null;
	@SuppressWarnings("unused")
	private SloSessionRemoteManager sloSession;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.caldazo.om.server.GenericOMServer#shutdown()
	 */
	@Override
	public void shutdown() {
		// sessionRegistry is only assigned in start, so null here means start never reached
		// registration and there is nothing to unregister.
		if (sessionRegistry != null) {
			// The sessions are unregistered separately so one failure does not stop the others.
			if (managementSession != null)
				try {
					sessionRegistry.unregisterSession(managementSession);
				} catch (Exception e) {
				}
			if (sloSession != null) {
				try {
					sessionRegistry.unregisterSession(sloSession);
				} catch (Exception e) {
				}
			}
			if (eventSession != null) {
				try {
					sessionRegistry.unregisterSession(eventSession);
				} catch (Exception e) {
				}
			}
		}
		super.shutdown();
	}

	@Override
	public void init(ProcessController controller, String[] args)
			throws Exception {
		// The property is set before super.init so the value is already present when the base
		// initialization runs.
		System.setProperty("com.caldazo.om.serverdn", "kqimodel");
		super.init(controller, args);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.caldazo.om.server.GenericOMServer#start()
	 */
	@Override
	public void start() throws Exception {

		RTCache.init();
		sessionRegistry = SessionRegistryImpl.getSessionRegistry();

		managementSession = new KqiModelMultiManagementSessionServant();
		sessionRegistry.registerDefaultSession(managementSession);
		// register SLO Session
		sloSession = new SloSessionRemoteManager(managementSession);
		// The SLO session is built from the management session, so that session must be created
		// first.
		sessionRegistry.registerDefaultSession(sloSession);
		eventSession = new KqiModelEventSessionServant();
		sessionRegistry.registerDefaultSession(eventSession);
		System.err
		.println("KqiManagementSystem Process Startup done.");

		// All three sessions are registered before the base start runs.
		super.start();
	}

	public static void main(String[] args) {
		ServiceStarter serviceStarter = new ServiceStarter();
		DefaultProcessController.main(serviceStarter, args);
	}

}
