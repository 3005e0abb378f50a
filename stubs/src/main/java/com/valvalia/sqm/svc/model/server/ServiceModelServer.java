/*
 * Stand-in for the service model server, which is not in this repository: registers the session
 * servicemodel/default (models from the settings servicemodel/default) and, once started, tells the
 * channel servicemodel that the models changed, so that a running SLA server builds its services
 * again.
 */
package com.valvalia.sqm.svc.model.server;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.service.event.AbstractOMEventServer;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.server.GenericOMServer;

public final class ServiceModelServer extends GenericOMServer {

	private ServiceModelSessionRemote session;

	private final Events events = new Events();

	private static final class Events extends AbstractOMEventServer {
		Events() {
			super("servicemodel");
		}

		void modelsChanged() throws Exception {
			ServiceModelEvent event = new ServiceModelEvent();
			event.setEventType(2);
			fireEvent(event);
		}
	}

	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		session = new ServiceModelSessionRemote();
	}

	public void start() throws Exception {
		super.start();
		register(SessionRegistrar.getSessionRegistrar(), session);
		events.modelsChanged();
	}

	public void shutdown() {
		super.shutdown();
		unregister(SessionRegistrar.getSessionRegistrar(), session);
		events.shutdown();
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new ServiceModelServer(), args);
	}
}
