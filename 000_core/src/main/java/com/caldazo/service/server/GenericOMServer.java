package com.caldazo.service.server;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.bootstrap.spi.CTProcess;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * Base of the server processes that serve sessions: subclasses make their servants in init and
 * register them in start, with {@link #register}, and unregister them in shutdown.
 */
public class GenericOMServer implements CTProcess {

	protected CTLogger logger = LoggingManager.getLogger(getClass());

	public GenericOMServer() {
	}

	public void init(ProcessController controller, String[] args) throws Exception {
		// Subclasses that override init call this before making their servants;
		// GenericSessionRemote's static block makes the same call.
		MiddlewareSettings.initRmiHost();
	}

	public void start() throws Exception {
	}

	public void shutdown() {
	}

	/**
	 * Registers the session.
	 *
	 * @throws OMException if the registry can't be reached
	 */
	protected void register(SessionRegistry registry, SessionRemote session) throws OMException {
		registry.registerSession(session);
	}

	/**
	 * Unregisters the session; a failure, or a session that was never made, is only logged.
	 */
	protected void unregister(SessionRegistry registry, SessionRemote session) {
		// A subclass may reach shutdown before its servant was made, so a null session is skipped.
		if (session == null) {
			return;
		}
		try {
			registry.unregisterSession(session);
		} catch (OMException e) {
			// Only logged, so that shutdown goes on to unregister the other sessions.
			logger.warn(e);
		}
	}
}
