/*
 * Runs the broker as a separate JVM so that it can be killed and started again while a
 * ClientEventBrokerService in the test JVM listens. Class setup writes ceb settings (1000 ms
 * heartbeat) and slam settings under target/test-config/ceb-client, then starts the middleware.
 * startBroker passes that directory, the middleware's RMI port and its JMS URL to the child
 * process. All listener callbacks go into one queue, and next discards items until the wanted kind
 * appears, so expected notices must come in order.
 */
package com.caldazo.slm.ceb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.ceb.server.ServiceStarter;
import com.caldazo.slm.sla.eval.publisher.status.StatusPublisher;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.TestStates;

/**
 * A client's listener receives each SLA state that the client event broker relays. When the
 * broker process dies it hears, after two heartbeat periods, that the broker is unavailable; when
 * the broker starts again it hears that it restarted and is available.
 */
public class ClientEventBrokerServiceTest {

	private static final String CONFIG = "target/test-config/ceb-client";

	@BeforeClass
	public static void start() throws Exception {
		File settings = new File(CONFIG, "service/dom/ceb.properties");
		// mkdirs runs only once; the slam file written below goes into the same directory.
		settings.getParentFile().mkdirs();
		FileWriter out = new FileWriter(settings);
		try {
			// heartbeat.frequency=1000 sets the lower bound that is checked after the broker is
			// killed.
			out.write("ceb.batch.size=5\nceb.batch.threshold=2\nceb.batch.flush.period=200\n"
					+ "ceb.batch.default.sleep=100\nceb.heartbeat.frequency=1000\n");
		} finally {
			out.close();
		}
		out = new FileWriter(new File(CONFIG, "service/dom/slam.properties"));
		try {
			out.write("com.caldazo.slm.sla.eval.batch.flush.period=100\n");
		} finally {
			out.close();
		}
		System.setProperty("caldazo.config.dir", CONFIG);
		TestMiddleware.start();
	}

	@AfterClass
	public static void stop() {
		TestMiddleware.stop();
	}

	@Test
	public void listenerGetsStatesAndHearsTheBrokerGoAndComeBack() throws Exception {
		final LinkedBlockingQueue heard = new LinkedBlockingQueue();
		ClientEventBrokerService service = new ClientEventBrokerService();
		service.register(new ClientEventListener() {
			public void cebServiceRestarted() {
				heard.add("restarted");
			}

			public void cebServiceAvailable() {
				heard.add("available");
			}

			public void cebServiceUnavailable() {
				heard.add("unavailable");
			}

			public void onCebEvent(SEN sen) {
				heard.add(sen);
			}

			public void startPackage() {
			}

			public void endPackage() {
			}
		});
		// activate must succeed before any broker runs.
		assertTrue(service.activate());

		Process broker = startBroker();
		StatusPublisher evaluator = new StatusPublisher();
		evaluator.start();
		try {
			// The first notice once the broker comes up is expected to be "restarted".
			assertEquals("restarted", next(heard, "restarted"));
			evaluator.publish(TestStates.triggerData(100));
			SlaStateSEN state = (SlaStateSEN) next(heard, SlaStateSEN.class);
			assertEquals(100, state.getClauseElmId());
			assertEquals(20, state.getClauseElmState());

			// destroyForcibly kills the process outright, so the client can only notice the
			// missing heartbeats. waitFor makes sure the process has exited before timing starts.
			broker.destroyForcibly().waitFor();
			long died = System.currentTimeMillis();
			assertEquals("unavailable", next(heard, "unavailable"));
			// The class comment says two heartbeat periods, but the test asserts only at least one
			// period, 1000 ms.
			assertTrue(System.currentTimeMillis() - died >= 1000);
			assertTrue(!service.isActive());

			// broker is reassigned so that the finally block kills the current process.
			broker = startBroker();
			assertEquals("restarted", next(heard, "restarted"));
			// Because next discards what it passes over, "available" must come after "restarted".
			assertEquals("available", next(heard, "available"));
		} finally {
			evaluator.stop();
			broker.destroyForcibly().waitFor();
		}
	}

	/**
	 * The next of the kind (a text, or a class of event) that the listener heard, within 20 s.
	 */
	private static Object next(LinkedBlockingQueue heard, Object kind) throws InterruptedException {
		// One 20 s deadline covers the whole search, and each poll waits only for the time left.
		// Once the deadline has passed, poll returns null and so does next.
		long end = System.currentTimeMillis() + 20000;
		Object item;
		while ((item = heard.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			// && binds tighter than ||: a text kind matches by equals, a Class kind by isInstance.
			// For SlaStateSEN.class, "restarted" is skipped and a SlaStateSEN is returned.
			if (item.equals(kind) || kind instanceof Class && ((Class) kind).isInstance(item)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Starts the client event broker server in its own JVM, as its README command does.
	 */
	private static Process startBroker() throws IOException {
		ProcessBuilder builder = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Djava.rmi.server.ignoreStubClasses=true",
				"-Dcaldazo.config.dir=" + CONFIG,
				"-D" + MiddlewareSettings.RMI_PORT + "=" + System.getProperty(MiddlewareSettings.RMI_PORT),
				"-D" + MiddlewareSettings.JMS_URL + "=" + System.getProperty(MiddlewareSettings.JMS_URL),
				ServiceStarter.class.getName() });
		builder.redirectErrorStream(true);
		// Output and errors are merged into one file, so the child's log can be read after a
		// failure and no pipe has to be drained.
		builder.redirectOutput(new File("target/test-config/ceb-server.log"));
		return builder.start();
	}
}
