/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: the
 * process that registers its sessions SA_HST_KQIDRILLDOWN (drill-down and diagnosis) and DRILLDOWN
 * (KQI history), both answered from the KQI tables of the engines server and the combiner (README
 * "Drilldown, history and report stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.server.GenericOMServer;
import com.caldazo.om.support.discovery.SessionRegistryImpl;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * The drill-down and history stand-in process; stopped, its sessions leave the registry and RMI.
 */
public class DrilldownServer extends GenericOMServer {

	private SessionRemote[] sessions;

	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		sessions = new SessionRemote[] { new KqiDrilldownServant(), new HistoricalServant() };
	}

	public void start() throws Exception {
		super.start();
		SessionRegistry registry = SessionRegistryImpl.getSessionRegistry();
		for (int i = 0; i < sessions.length; i++) {
			registry.registerDefaultSession(sessions[i]);
		}
		System.err.println("KQI drill-down and history stand-in ready");
	}

	public void shutdown() {
		SessionRegistry registry = SessionRegistryImpl.getSessionRegistry();
		for (int i = 0; i < sessions.length; i++) {
			try {
				registry.unregisterSession(sessions[i]);
			} catch (OMException e) {
				logger.warn(e);
			}
		}
		super.shutdown();
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new DrilldownServer(), args);
	}
}
