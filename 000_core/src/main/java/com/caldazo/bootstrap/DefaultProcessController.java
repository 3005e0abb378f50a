package com.caldazo.bootstrap;

import com.caldazo.bootstrap.spi.CTProcess;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * Runs a process: init and start, then the process runs until the JVM is stopped (Ctrl-C or
 * SIGTERM), which shuts it down. A failure of init or start shuts it down and ends the JVM with
 * status 1.
 */
public final class DefaultProcessController implements ProcessController {

	private static final CTLogger logger = LoggingManager.getLogger(DefaultProcessController.class);

	private final CTProcess process;

	private boolean stopped = false;

	private DefaultProcessController(CTProcess process) {
		this.process = process;
	}

	public static void main(CTProcess process, String[] args) {
		final DefaultProcessController controller = new DefaultProcessController(process);
		String name = process.getClass().getName();
		try {
			// If init or start fails, the hook is not registered yet, so stop runs here once
			// before exit. shutdown must therefore cope with a partly started process.
			process.init(controller, args);
			process.start();
		} catch (Throwable e) {
			logger.error(1, new Object[] { name, e }, e);
			controller.stop();
			System.exit(1);
		}
		// The hook is registered only after start succeeds. Ctrl-C or SIGTERM then shuts the
		// process down through stop.
		Runtime.getRuntime().addShutdownHook(new Thread("shutdown") {
			public void run() {
				controller.stop();
			}
		});
		logger.trace(2, name);
		controller.waitForStop();
	}

	/**
	 * An interrupt ends the wait, and main then returns without stopping the process.
	 */
	private synchronized void waitForStop() {
		while (!stopped) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private synchronized void stop() {
		if (!stopped) {
			// stopped is set before shutdown, so the failure path and the hook run it at most
			// once, even when it throws.
			stopped = true;
			try {
				process.shutdown();
			} catch (RuntimeException e) {
				logger.error("shutdown failed", e);
			}
			logger.trace(3, process.getClass().getName());
			notifyAll();
		}
	}
}
