/*
 * Checks, in one JVM, that the broker relays SLA states and reports its lifecycle to sa.admin.
 * Class setup writes ceb and slam settings under target/test-config/ceb, points caldazo.config.dir
 * there and starts the test middleware. The test then subscribes a sa.admin monitor and a
 * CEB.SLASTATUS client, starts the broker and a StatusPublisher, publishes twelve states and
 * collects them package by package. Blocking queues carry events from the listener threads to the
 * test thread, and the poll timeouts make a missing event fail the test instead of hanging it.
 */
package com.caldazo.slm.ceb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.jms.monitor.JmsMonitorListener;
import com.caldazo.jms.monitor.JmsMonitorMessage;
import com.caldazo.jms.monitor.JmsMonitorMsgType;
import com.caldazo.jms.monitor.JmsMonitorSubscriber;
import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;
import com.caldazo.slm.sla.eval.publisher.status.StatusPublisher;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.SlaStateSENConnection;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.eval.sen.TestStates;

/**
 * The client event broker relays the SLA states that the evaluator publishes on EVALSTATUS to
 * CEB.SLASTATUS, in batches of ceb.batch.size (the rest after ceb.batch.flush.period), and tells
 * sa.admin that it starts, lives and stops.
 */
public class ServiceStarterTest {

	@BeforeClass
	public static void start() throws Exception {
		File config = new File("target/test-config/ceb");
		// With a batch size of 5, the twelve states can arrive as 5, 5 and 2. The 300 ms heartbeat
		// makes a KEEPALIVE arrive soon after the relay.
		write(new File(config, "service/dom/ceb.properties"), "ceb.batch.size=5\nceb.batch.threshold=2\n"
				+ "ceb.batch.flush.period=1000\nceb.batch.default.sleep=100\nceb.heartbeat.frequency=300\n");
		// These are the evaluator-side batch keys, set low so the StatusPublisher does not hold
		// the twelve states long before they reach EVALSTATUS.
		write(new File(config, "service/dom/slam.properties"), "com.caldazo.slm.sla.eval.batch.flush.period=100\n"
				+ "com.caldazo.slm.sla.eval.batch.default.sleep=100\n");
		// This is set before anything in the test reads configuration, so the broker built later
		// reads this directory.
		System.setProperty("caldazo.config.dir", config.getPath());
		TestMiddleware.start();
	}

	@AfterClass
	public static void stop() {
		TestMiddleware.stop();
	}

	@Test
	public void relaysSlaStatesInBatchesAndSendsHeartbeats() throws Exception {
		// This holds only the message types, in the order the monitor delivers them.
		final LinkedBlockingQueue admin = new LinkedBlockingQueue();
		JmsMonitorSubscriber monitor = new JmsMonitorSubscriber("sa.admin");
		monitor.startup();
		monitor.subscribe(new JmsMonitorListener() {
			public void onMessage(JmsMonitorMessage message) {
				admin.add(message.getMessageType());
			}

			public void startPackage() {
			}

			public void endPackage() {
			}
		});
		// Each element is one package, as the List that the listener built between startPackage
		// and endPackage.
		final LinkedBlockingQueue packages = new LinkedBlockingQueue();
		Map params = new HashMap();
		// param1 names the topic to read and param2 the SEN factory that decodes it.
		params.put("param1", "CEB.SLASTATUS");
		params.put("param2", SlaStateSENFactory.class.getName());
		SENConnection client = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(
				SlaStateSENConnection.class.getName(), params);
		client.subscribe(new SENListener() {
			private List sens;

			public void startPackage() {
				// A fresh list per package keeps each package's SENs apart, so the test can check
				// package sizes.
				sens = new ArrayList();
			}

			public void onSEN(SEN sen) {
				sens.add(sen);
			}

			public void endPackage() {
				packages.add(sens);
			}
		});
		// The client is started before the broker so that no relayed package is missed.
		client.startup();

		ServiceStarter server = new ServiceStarter();
		// init comes before start; the empty argument array stands for no command line.
		server.init(null, new String[0]);
		server.start();
		StatusPublisher evaluator = new StatusPublisher();
		evaluator.start();
		try {
			// STARTUP must be the first type that sa.admin hears.
			assertEquals(JmsMonitorMsgType.STARTUP, admin.poll(10, TimeUnit.SECONDS));
			for (int i = 0; i < 12; i++) {
				// Ids 100 to 111 let the later loop check both content and order.
				evaluator.publish(TestStates.triggerData(100 + i));
			}
			List relayed = new ArrayList();
			List first = (List) packages.poll(10, TimeUnit.SECONDS);
			// The first package must hold exactly ceb.batch.size states.
			assertEquals(5, first.size());
			relayed.addAll(first);
			// Packages are gathered until all twelve have arrived; a null from poll fails the test
			// on size().
			while (relayed.size() < 12) {
				List next = (List) packages.poll(10, TimeUnit.SECONDS);
				assertTrue(next.size() <= 5);
				relayed.addAll(next);
			}
			// This checks that states arrive in publish order and carry the TestStates values:
			// state 20, ACME and 0.97.
			for (int i = 0; i < 12; i++) {
				SlaStateSEN sen = (SlaStateSEN) relayed.get(i);
				assertEquals(100 + i, sen.getClauseElmId());
				assertEquals(20, sen.getClauseElmState());
				assertEquals("ACME", sen.getCustomerName());
				assertEquals(0.97, sen.getKqiValue(), 0);
			}
			// After the relay, the next type must be a KEEPALIVE.
			assertEquals(JmsMonitorMsgType.KEEPALIVE, admin.poll(10, TimeUnit.SECONDS));
		} finally {
			// These calls are in finally so that a failed assertion does not leave the publisher
			// and server running.
			evaluator.stop();
			server.shutdown();
		}
		Object last = null;
		// The loop drains all types, waiting 5 s for the first and 1 s for each later one. For
		// KEEPALIVE, KEEPALIVE, SHUTDOWN and then silence, last ends as SHUTDOWN.
		for (Object type = admin.poll(5, TimeUnit.SECONDS); type != null; type = admin.poll(1, TimeUnit.SECONDS)) {
			last = type;
		}
		assertEquals(JmsMonitorMsgType.SHUTDOWN, last);
		client.shutdown();
		monitor.shutdown();
	}

	private static void write(File file, String text) throws IOException {
		// The parent directories are created first, and any existing file is overwritten.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		try {
			out.write(text);
		} finally {
			out.close();
		}
	}
}
