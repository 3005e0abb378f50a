/*
 * Process entry point that hosts the KQI aggregator as a remote session: main passes a new server
 * to DefaultProcessController, init creates the remote with a new BulkDBAggregator, start
 * registers it before the superclass starts, and shutdown unregisters and releases it before the
 * superclass shuts down. init must come before start, since remote is null until then.
 */
package com.caldazo.slm.sla.eval.kqiaggregation.server;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.server.GenericOMServer;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.session.KQIAggregatorRemote;
import com.caldazo.slm.sla.eval.kqiaggregation.BulkDBAggregator;

public class KQIAggregatorOMServer extends GenericOMServer {
	
	private KQIAggregatorRemote remote = null;

	public KQIAggregatorOMServer() {
		logger = LoggingManager.getLogger(this.getClass());
	}

	@Override
	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		remote = new KQIAggregatorRemote();
		remote.setAggregator(new BulkDBAggregator());
	}
	
	@Override
	public void start() throws Exception {
		SessionRegistry registry = SessionRegistrar.getSessionRegistrar();
		registry.registerSession(remote);
		super.start();
	}
	
	@Override
	public void shutdown() {
		SessionRegistry registry = SessionRegistrar.getSessionRegistrar();
		try {
			registry.unregisterSession(remote);
			remote.release();
		} catch (Exception e) {
			// A failure while unregistering or releasing is printed and the superclass shutdown
			// still runs.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		super.shutdown();
	}
	
	public static void main(String[] args) {
		try {
			KQIAggregatorOMServer server = new KQIAggregatorOMServer();
			DefaultProcessController.main(server, args);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any exception during startup ends the process with status 1.
			System.exit(1);
		}
	}

}
