/*
 * Runs the SLA server and the service model server in this JVM and calls the sessions it
 * registers: sla.management events, service.management and sla.drilldown history. configure runs
 * first, so caldazo.config.dir is set before the middleware and both servers start. Services come
 * from the sample data of config/db/setup (SLA Gold of ACME); the event test saves and deletes
 * version 8801, and the history test inserts rows under a clause id taken from the clock.
 */
package com.caldazo.slm.sla.slam.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.service.event.SessionEventRegistrar;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownLocal;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;
import com.caldazo.slm.sla.slam.service.spi.event.SlaEvent;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.valvalia.sqm.svc.model.server.ServiceModelServer;
import com.valvalia.sqm.svc.service.ServiceManagerLocal;
import com.valvalia.sqm.svc.service.spi.Service;

/**
 * The sessions the SLA server registers, with the service-model stand-in running: SLA changes
 * reach the subscribers of the channel sla.management, the service view of the monitored SLAs,
 * and the assessment history of a clause element.
 */
public class SlaSessionsTest {

	private static SlaServer server;

	private static ServiceModelServer models;

	@BeforeClass
	public static void start() throws Exception {
		TestSlaServer.configure("sla-sessions", "com.caldazo.slm.sla.eval.cache.flush=15\n");
		TestMiddleware.start();
		models = new ServiceModelServer();
		models.init(null, new String[0]);
		models.start();
		server = new SlaServer();
		server.init(null, new String[0]);
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.shutdown();
		models.shutdown();
		TestMiddleware.stop();
	}

	@Test
	public void changesOfAnSlaReachTheSubscribers() throws Exception {
		final LinkedBlockingQueue events = new LinkedBlockingQueue();
		// Records events of version 8801 only, as the event type, "lifecycle" for lifecycle
		// events, and the lifecycle; saving gives "1 MONITORED".
		SessionEventRegistrar.getSessionEventRegistry().register("sla.management", new SessionEventCallback() {
			public void onEvent(SessionEvent event) {
				SlaEvent e = (SlaEvent) event;
				if (e.getSla().getVersionId() == 8801) {
					events.add(e.getEventType() + (e.isLifeCycleEvent() ? " lifecycle " : " ") + e.getSla().getLifecycle());
				}
			}

			public void sessionDown() {
			}

			public void sessionUp() {
			}
		}, 4);
		SlaManagementLocal slas = TestSlaServer.lookup();
		slas.saveSla(TestSlaServer.sla(8801, 88, "Bronze", Lifecycle.MONITORED, "Availability", "CELL-003"));
		try {
			assertEquals("1 MONITORED", events.poll(10, TimeUnit.SECONDS));
			// Terminated only once the evaluator monitors it, then waits until the evaluator drops
			// it.
			TestSlaServer.waitMonitored(slas, 8801, true);
			slas.setLifecycle(8801, Lifecycle.TERMINATED);
			assertEquals("2 lifecycle TERMINATED", events.poll(10, TimeUnit.SECONDS));
			TestSlaServer.waitMonitored(slas, 8801, false);
		} finally {
			slas.deleteSla(8801);
		}
		// Polled after the finally, so the delete event comes after cleanup; type 3 still carries
		// the last lifecycle, TERMINATED.
		assertEquals("3 TERMINATED", events.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void servicesOfTheMonitoredSlas() throws Exception {
		ServiceManagerLocal services = (ServiceManagerLocal) SessionRegistrar.getSessionRegistrar().lookupSession(
				"service.management", "default");
		List all = services.getServices();
		Service gold = null;
		// Searches all services by name for ACME/Gold, the service of the sample SLA.
		for (int i = 0; i < all.size(); i++) {
			if (((Service) all.get(i)).getName().equals("ACME/Gold")) {
				gold = (Service) all.get(i);
			}
		}
		assertEquals("WebHosting", gold.getModelName());
		// WebHosting and its two service elements come from the sample data.
		assertEquals(2, gold.getServiceElements().size());
		assertTrue(services.getServiceStatusByName("ACME/Gold").getState() >= -1);
		try {
			// A name of no monitored SLA must throw IllegalArgumentException; a return reaches
			// fail().
			services.getServiceStatusByName("ACME/None");
			fail();
		} catch (IllegalArgumentException e) {
			// not a service of a monitored SLA
		}
	}

	@Test
	public void assessmentHistoryOfAClauseElement() throws Exception {
		// The current time in ms as clause id keeps rows of earlier runs out of the queries; t is
		// that time cut to the minute.
		long clause = System.currentTimeMillis();
		long t = clause / 60000 * 60000;
		GenericConnection connection = GenericConnection.open("default");
		try {
			java.sql.PreparedStatement insert = connection.getConnection().prepareStatement(
					"insert into slm_mntclsres (clause_id, clauseelement_id, startinterval, endinterval, kqivalue,"
							+ " oldclauselvl, newclauselvl, evaltime) values (?, 3, ?, ?, ?, 0, ?, now())");
			// Inserted latest first, 15-minute rows of element 3: i=0 starts at t with 0.90 and
			// level 0, i=1 at t+15 min with 0.91 and 10, i=2 at t+30 min with 0.92 and 20.
			for (int i = 2; i >= 0; i--) {
				insert.setLong(1, clause);
				insert.setTimestamp(2, new Timestamp(t + i * 900000L));
				insert.setTimestamp(3, new Timestamp(t + (i + 1) * 900000L));
				insert.setDouble(4, 0.9 + i / 100.0);
				insert.setInt(5, i * 10);
				insert.executeUpdate();
			}
		} finally {
			connection.close();
		}
		SLAHistoricalDrilldownLocal history = (SLAHistoricalDrilldownLocal) SessionRegistrar.getSessionRegistrar()
				.lookupSession("sla.drilldown", "DEFAULT");
		// From t to t+20 min: rows starting at t and t+15 min, ordered by start time whatever the
		// insert order; the t+30 min row starts after the end.
		ClauseAssessmentIterator range = history.getAssessmentResultsForClause(t, t + 20 * 60000, clause, 3);
		ClauseAssessmentValue[] values = range.getNext(1000);
		assertEquals(2, values.length);
		assertEquals(t, values[0].getStartTime().getTime());
		assertEquals(t + 900000, values[1].getStartTime().getTime());
		assertEquals(Integer.valueOf(10), values[1].getNewClauseLevel());
		// Once the range is exhausted getNext gives an empty array.
		assertEquals(0, range.getNext(1000).length);
		range.release();
		// The latest result is the row with the latest start, t+30 min and 0.92, though it was
		// inserted first.
		ClauseAssessmentIterator latest = history.getLatestAssessmentResultForClause(clause, 3);
		values = latest.getNext(10);
		latest.release();
		assertEquals(1, values.length);
		assertEquals(t + 2 * 900000, values[0].getStartTime().getTime());
		assertEquals(0.92, values[0].getKQIValue().doubleValue(), 1e-9);
	}
}
