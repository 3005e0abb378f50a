/*
 * Hosts an RMI registry and an embedded ActiveMQ broker as a CTProcess.
 * DefaultProcessController.main calls init, then start, and calls shutdown when the process stops.
 * init sets the RMI server host name before anything is exported. start creates the registry first
 * and then the broker. shutdown stops them in the reverse order. Each step of shutdown is guarded
 * by a null check, so it also works after start fails partway, since the controller then calls
 * shutdown.
 */
package com.caldazo.bootstrap;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

import org.apache.activemq.broker.BrokerService;

import com.caldazo.bootstrap.spi.CTProcess;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * The middleware of one machine in one process: the RMI registry where the servers bind their
 * sessions and the JMS broker that carries session events, SEN notifications and heartbeats.
 * Both listen on the addresses of the settings (see {@link MiddlewareSettings}).
 */
public class MiddlewareHost implements CTProcess {

	private static final CTLogger logger = LoggingManager.getLogger(MiddlewareHost.class);

	private Registry registry;

	private BrokerService broker;

	public void init(ProcessController controller, String[] args) {
		MiddlewareSettings.initRmiHost();
	}

	public void start() throws Exception {
		String host = MiddlewareSettings.getRmiHost();
		int port = MiddlewareSettings.getRmiPort();
		// Passing a null client socket factory keeps the default client sockets. Only the server
		// side is bound to the host.
		registry = LocateRegistry.createRegistry(port, null, new HostSocketFactory(host));
		broker = new BrokerService();
		broker.setBrokerName("caldazo");
		// The broker has no persistence, no JMX and no shutdown hook of its own. The controller's
		// hook calls shutdown, so the broker is stopped once, in order with the registry.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		broker.addConnector(MiddlewareSettings.getJmsUrl());
		broker.start();
		// Blocks until the broker is ready, so the trace below and the controller's wait follow a
		// running broker.
		broker.waitUntilStarted();
		logger.trace(1, new Object[] { host + ":" + port, MiddlewareSettings.getJmsUrl() });
	}

	public void shutdown() {
		if (broker != null) {
			try {
				broker.stop();
				broker.waitUntilStopped();
			} catch (Exception e) {
				logger.error("broker stop failed", e);
			}
			// The field is cleared even if stopping failed, so a second shutdown skips the broker.
			broker = null;
		}
		if (registry != null) {
			try {
				// With force set to true, the registry is unexported even while calls are in
				// progress.
				UnicastRemoteObject.unexportObject(registry, true);
			} catch (IOException e) {
				logger.error("registry stop failed", e);
			}
			registry = null;
		}
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new MiddlewareHost(), args);
	}

	/**
	 * Server sockets of the registry, bound to the registry host only.
	 */
	private static final class HostSocketFactory implements RMIServerSocketFactory, Serializable {

		private static final long serialVersionUID = 1L;

		private final String host;

		HostSocketFactory(String host) {
			this.host = host;
		}

		public ServerSocket createServerSocket(int port) throws IOException {
			// Uses a backlog of 50 and binds only to the address of the host, so the port is not
			// opened on other interfaces.
			return new ServerSocket(port, 50, InetAddress.getByName(host));
		}

		/**
		 * Factories with the same host are equal, and hashCode agrees with this.
		 */
		public boolean equals(Object o) {
			return o instanceof HostSocketFactory && ((HostSocketFactory) o).host.equals(host);
		}

		public int hashCode() {
			return host.hashCode();
		}
	}
}
