package com.caldazo.bootstrap;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Runs the middleware host in the test's JVM, on free ports of 127.0.0.1 given to the settings
 * through system properties.
 */
public final class TestMiddleware {

	private static MiddlewareHost host;

	private TestMiddleware() {
	}

	public static void start() throws Exception {
		System.setProperty(MiddlewareSettings.RMI_PORT, String.valueOf(freePort()));
		System.setProperty(MiddlewareSettings.JMS_URL, "tcp://127.0.0.1:" + freePort());
		host = new MiddlewareHost();
		host.init(null, new String[0]);
		host.start();
	}

	public static void stop() {
		// Does nothing when start never ran or stop already ran.
		if (host != null) {
			host.shutdown();
			host = null;
		}
	}

	/**
	 * Port 0 lets the system choose a free port. The socket is closed at once so the host can bind
	 * the port.
	 */
	private static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}
}
