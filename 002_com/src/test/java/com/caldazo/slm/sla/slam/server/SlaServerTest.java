/*
 * Runs SlaServer as a separate JVM via TestSlaServer.start on a config folder of its own, with
 * only the middleware in this JVM, and checks it through sla.management debug dumps, EVALSTATUS
 * SENs and slm_mntclsres rows. The second test starts the server twice on one folder: the first
 * run is stopped as Ctrl-C does and leaves slaeval.cache, and the second run must show the earlier
 * state with no KQI sent.
 */
package com.caldazo.slm.sla.slam.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;
import com.caldazo.slm.sla.common.spi.util.DebugCodes;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.SlaStateSENConnection;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * The SLA server as its main runs it: it starts and registers sla.management, evaluates the sample
 * SLA Gold (clause Availability, value &lt; 0.99 gives 20) on the KQIs of om.event.KQI, publishes
 * the states and keeps the history, dumps what it monitors and starts again from its state cache.
 */
public class SlaServerTest {

	private static final long MINUTE = 60000;

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
	}

	@AfterClass
	public static void stop() {
		TestMiddleware.stop();
	}

	@Test
	public void startStopsWithoutCacheFlushSetting() throws Exception {
		// An empty evaluator string leaves out the cache flush setting, so the server exits with 1
		// and logs why.
		File config = TestSlaServer.configure("sla-server-noflush", "");
		Process server = TestSlaServer.start(config, SlaServer.class);
		assertTrue(server.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, server.exitValue());
		String log = new String(Files.readAllBytes(new File(config, "server.log").toPath()));
		assertTrue(log, log.indexOf("com.caldazo.slm.sla.eval.cache.flush must be a number of minutes") > 0);
	}

	@Test
	public void evaluatesKqisAndStartsAgainFromItsCache() throws Exception {
		File config = TestSlaServer.configure("sla-server", "com.caldazo.slm.sla.eval.cache.flush=15\n"
				+ TestSlaServer.PUBLISHERS);
		// Without an old cache the first run starts with no state of an earlier test run.
		new File(config, "slaeval.cache").delete();
		// A whole minute one day back: at 12:34:56 t0 is 12:34:00 of yesterday.
		long t0 = System.currentTimeMillis() / MINUTE * MINUTE - 24 * 60 * MINUTE;
		final LinkedBlockingQueue states = new LinkedBlockingQueue();
		Map params = new HashMap();
		params.put("param1", "EVALSTATUS");
		params.put("param2", SlaStateSENFactory.class.getName());
		SENConnection status = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(
				SlaStateSENConnection.class.getName(), params);
		status.subscribe(new SENListener() {
			public void onSEN(SEN sen) {
				SlaStateSEN state = (SlaStateSEN) sen;
				// Only states of element 1101 (Gold on CELL-001) are queued.
				if (state.getClauseElmId() == 1101) {
					states.add(state);
				}
			}

			public void startPackage() {
			}

			public void endPackage() {
			}
		});
		// Subscribed before the server starts, so its first state is not missed.
		status.startup();

		Process server = TestSlaServer.start(config, SlaServer.class);
		try {
			// Waits up to 60 s for the session, so the KQI is sent once the server is registered.
			SlaManagementLocal slas = TestSlaServer.lookup();
			SendKqi.send(new KQISnapshot[] { SendKqi.kqi("CellAvailability", "Cell", "CELL-001", 1, 0.97, new Date(t0),
					new Date(t0 + 15 * MINUTE)) });
			SlaStateSEN state = (SlaStateSEN) states.poll(30, TimeUnit.SECONDS);
			assertEquals(20, state.getClauseElmState());
			assertEquals(20, state.getSlaState());
			assertEquals(0.97, state.getKqiValue(), 0);
			// an older KQI: only kept in the history
			SendKqi.send(new KQISnapshot[] { SendKqi.kqi("CellAvailability", "Cell", "CELL-001", 1, 0.995, new Date(t0
					- 15 * MINUTE), new Date(t0)) });
			// The KQI flow report counting two snapshots means the older one was processed too;
			// gives up after 300 tries 100 ms apart.
			for (int i = 0; slas.debug(DebugCodes.DEBUG_KQI_FLOW, null).indexOf("handed to subscribers: 2,") < 0; i++) {
				assertTrue(i < 300);
				Thread.sleep(100);
			}
			String dump = slas.debug(DebugCodes.DEBUG_SLA_STATES, null);
			assertTrue(dump, dump.startsWith("There are 1 SLA currently monitored\nSLA Gold(1001) = "));
			// the out-of-date KQI leaves the SLA at its clause's level
			assertTrue(dump, dump.indexOf("SLA Gold(1001) = 20@") > 0);
			// The element still holds the snapshot starting at t0, not the older one from t0 minus
			// 15 minutes.
			assertTrue(dump, dump.indexOf("\t1101:CellAvailability:1:[CELL-001]:20:" + new Date(t0) + ":") > 0);
		} finally {
			// Stopped as Ctrl-C does, so the server writes slaeval.cache, checked after.
			TestSlaServer.stop(server);
		}
		status.shutdown();
		assertTrue(new File(config, "slaeval.cache").isFile());
		List rows = TestSlaServer.query("select kqivalue, oldclauselvl, newclauselvl from slm_mntclsres"
				+ " where clauseelement_id = 1101 and startinterval in (?, ?) order by startinterval", new Object[] {
				new Timestamp(t0 - 15 * MINUTE), new Timestamp(t0) });
		// Both KQIs are in the history: 0.995 took the level from 20 to 0, and 0.97 went from -1,
		// no earlier level, to 20.
		assertEquals(Arrays.asList(new String[] { "0.995|20|0", "0.97|-1|20" }), rows);

		// Same folder, cache kept: with version 1001 the dump holds just Gold, back at 20 with the
		// t0 snapshot and no KQI sent.
		server = TestSlaServer.start(config, SlaServer.class);
		try {
			String dump = TestSlaServer.lookup().debug(DebugCodes.DEBUG_SLA_STATES, Long.valueOf(1001));
			assertTrue(dump, dump.startsWith("SLA Gold(1001) = 20@"));
			assertTrue(dump, dump.indexOf("\t1101:CellAvailability:1:[CELL-001]:20:" + new Date(t0) + ":") > 0);
		} finally {
			TestSlaServer.stop(server);
		}
	}
}
