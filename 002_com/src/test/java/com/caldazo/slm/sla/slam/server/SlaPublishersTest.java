/*
 * Runs the SLA server in this JVM beside the alarm server and an event broker, sends KQI snapshots
 * with SendKqi and watches the output: SENs collected into queues and active alarms read from the
 * alarm session. Both tests share one server, so the versions a test saves are deleted in its
 * finally block and are not left monitored. The SLA server starts last, after the alarm server and
 * broker it publishes to are up.
 */
package com.caldazo.slm.sla.slam.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.sen.param.ProbableCause;
import com.caldazo.sen.spi.SEN;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSession;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.server.TestAlarmServer;
import com.caldazo.slm.ceb.server.ServiceStarter;
import com.caldazo.slm.sla.eval.sen.SlaSENAlarm;
import com.caldazo.slm.sla.eval.sen.SlaSENAlarmFactory;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * The publishers the SLA server's settings name, with the alarm server and the client event
 * broker running: the alarm of a violated clause reaches the alarm server, its state the broker's
 * relay, and the veto keeps the alarm of a terminating version back while a monitored one exists.
 */
public class SlaPublishersTest {

	private static SlaServer server;

	private static ServiceStarter broker;

	@BeforeClass
	public static void start() throws Exception {
		TestAlarmServer.start("sla-publishers", TestAlarmServer.SETTINGS);
		TestSlaServer.configure("sla-publishers", "com.caldazo.slm.sla.eval.cache.flush=15\n" + TestSlaServer.PUBLISHERS);
		// Written into the folder configure just made, before broker.start(), so the broker starts
		// on these small batch values.
		TestSlaServer.write(new java.io.File("target/test-config/sla-publishers/service/dom/ceb.properties"),
				"ceb.batch.size=5\nceb.batch.threshold=2\nceb.batch.flush.period=200\nceb.batch.default.sleep=100\n");
		broker = new ServiceStarter();
		broker.init(null, new String[0]);
		broker.start();
		server = new SlaServer();
		server.init(null, new String[0]);
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.shutdown();
		broker.shutdown();
		TestAlarmServer.stop();
	}

	/**
	 * Each SEN of the topic goes into an unbounded queue, so a later poll sees every SEN since
	 * subscribing.
	 */
	private static LinkedBlockingQueue listen(String topic, Class factory) throws Exception {
		LinkedBlockingQueue sens = new LinkedBlockingQueue();
		TestSlaServer.listen(topic, factory, sens);
		return sens;
	}

	private static KQISnapshot violation(String resource) {
		// Now rounded down to the whole minute, one hour back: at 10:37:42 t0 is 09:37:00 and the
		// snapshot spans 09:37 to 09:52 (900000 ms); 0.97 lies below the 0.99 threshold.
		long t0 = System.currentTimeMillis() / 60000 * 60000 - 3600000;
		return SendKqi.kqi("CellAvailability", "Cell", resource, 1, 0.97, new Date(t0), new Date(t0 + 900000));
	}

	@Test
	public void alarmReachesAlarmServerAndStateTheBroker() throws Exception {
		// Subscribed before sending, as the queue only gets SENs published after subscribing.
		LinkedBlockingQueue relayed = listen("CEB.SLASTATUS", SlaStateSENFactory.class);
		SendKqi.send(new KQISnapshot[] { violation("CELL-001") });
		SlaStateSEN state = (SlaStateSEN) relayed.poll(30, TimeUnit.SECONDS);
		// 1101 is the CELL-001 element of the sample SLA Gold, as SlaServerTest's dump shows.
		assertEquals(1101, state.getClauseElmId());
		assertEquals(20, state.getClauseElmState());

		ActiveAlarmSession alarms = (ActiveAlarmSession) SessionRegistrar.getSessionRegistrar().lookupSession(
				"alarm.active", "DEFAULT");
		ActiveAlarm alarm = null;
		// Up to 300 passes 100 ms apart (about 30 s); each pass reads the first 100 alarms of a
		// fresh iterator and keeps the match on clause Availability, type Cell and CELL-001.
		for (int i = 0; alarm == null && i < 300; i++) {
			EntityValue[] all = alarms.getActiveAlarms().getNext(100);
			for (int j = 0; j < all.length; j++) {
				if (((ActiveAlarm) all[j]).getAlarmInformation().getSubSystemId().equals("Availability/Cell/CELL-001")) {
					alarm = (ActiveAlarm) all[j];
				}
			}
			Thread.sleep(100);
		}
		assertNotNull(alarm);
		assertEquals("ACME/Gold", alarm.getAlarmInformation().getSystemId());
		assertEquals(ProbableCause.THRESHOLD_CROSSED, alarm.getAlarmInformation().getProbableCause());
	}

	@Test
	public void terminatingVersionWithMonitoredOneRaisesNoAlarm() throws Exception {
		// The evaluator's own topics: EVALALARM shows only the alarms the publishers let through
		// the veto.
		LinkedBlockingQueue states = listen("EVALSTATUS", SlaStateSENFactory.class);
		LinkedBlockingQueue alarms = listen("EVALALARM", SlaSENAlarmFactory.class);
		SlaManagementLocal slas = TestSlaServer.lookup();
		// Two versions of SLA 77 on the same cell, one terminating and one monitored.
		slas.saveSla(TestSlaServer.sla(7701, 77, "Silver", Lifecycle.TERMINATING, "Old", "CELL-002"));
		slas.saveSla(TestSlaServer.sla(7702, 77, "Silver", Lifecycle.MONITORED, "New", "CELL-002"));
		try {
			// Both must be monitored before the KQI goes out, so one snapshot is evaluated by
			// both.
			TestSlaServer.waitMonitored(slas, 7701, true);
			TestSlaServer.waitMonitored(slas, 7702, true);
			SendKqi.send(new KQISnapshot[] { violation("CELL-002") });
			List evaluated = new ArrayList();
			while (evaluated.size() < 2) {
				SlaStateSEN state = (SlaStateSEN) states.poll(30, TimeUnit.SECONDS);
				if (state.getClauseName().equals("Old") || state.getClauseName().equals("New")) {
					evaluated.add(state.getClauseName() + ":" + state.getClauseElmState());
				}
			}
			// Both versions reach level 20, so the veto holds back no evaluation, only an alarm.
			assertTrue(evaluated.contains("Old:20") && evaluated.contains("New:20"));
			// One second for alarms to follow the states, then the queue is drained without
			// waiting.
			Thread.sleep(1000);
			List raised = new ArrayList();
			for (SEN sen = (SEN) alarms.poll(); sen != null; sen = (SEN) alarms.poll()) {
				raised.add(((SlaSENAlarm) sen).getClauseName());
			}
			// Only New's alarm arrives; Old's is held back because monitored version 7702 exists.
			assertEquals(1, raised.size());
			assertEquals("New", raised.get(0));
		} finally {
			slas.deleteSla(7701);
			slas.deleteSla(7702);
		}
	}
}
