package com.caldazo.slm.sla.eval.publisher.snmp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.slm.sla.eval.publisher.Publisher;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.slam.server.TestSlaServer;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.SnmpAction;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * The SNMP publisher, made by class name as the SLA server's publisher manager makes it, sends on
 * EVALSNMP the clause state changes that its transition matrix lets through: by default a change
 * and error -&gt; error, no warn -&gt; warn and nothing to undef; the settings
 * com.caldazo.slm.sla.snmp.&lt;old&gt;.&lt;new&gt; change single transitions, a value that is not a
 * boolean keeps the default.
 */
public class SnmpPublisherTest {

	/**
	 * Pairs of old and new state: clear 0, warn 10, error 20, undef -1. Element ids run 1 to 4 in
	 * this order.
	 */
	private static final int[][] TRANSITIONS = { { 0, 10 }, { 10, 10 }, { 20, 20 }, { 20, -1 } };

	/**
	 * Shared by both tests. Each call of sent() drains it before returning.
	 */
	private static LinkedBlockingQueue sens = new LinkedBlockingQueue();

	private static SENConnection connection;

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
		connection = TestSlaServer.listen("EVALSNMP", SlaStateSENFactory.class, sens);
	}

	@AfterClass
	public static void stop() {
		connection.shutdown();
		TestMiddleware.stop();
	}

	/**
	 * Publishes the transitions of TRANSITIONS, the element id of each its index + 1, of an SLA
	 * with an SNMP action at every level.
	 *
	 * @return the element ids of the SENs sent, in order
	 */
	private static List sent(String settings) throws Exception {
		// Rewritten on every call before a new publisher starts, so each test reads only its own
		// settings.
		TestSlaServer.configure("sla-snmp", "com.caldazo.slm.sla.eval.cache.flush=15\n"
				+ "com.caldazo.slm.sla.eval.batch.flush.period=100\ncom.caldazo.slm.sla.eval.batch.default.sleep=100\n"
				+ settings);
		// Made by class name, as the publisher manager makes it, rather than with new.
		Publisher publisher = (Publisher) Class.forName(SnmpPublisher.class.getName()).newInstance();
		publisher.start();
		Sla sla = TestSlaServer.sla(9301, 93, "Trap", Lifecycle.MONITORED, "Traps", "CELL-003");
		// Levels -1, 0, 10 and 20: a step of 1 out of -1, then steps of 10.
		for (int level = -1; level <= 20; level += level < 0 ? 1 : 10) {
			sla.getActionList().addAction(level, new SnmpAction());
		}
		long t0 = System.currentTimeMillis() / 60000 * 60000;
		KQISnapshot kqi = SendKqi.kqi("CellAvailability", "Cell", "CELL-003", 1, 0.97, new Date(t0 - 900000), new Date(
				t0));
		for (int i = 0; i < TRANSITIONS.length; i++) {
			State state = new State(TRANSITIONS[i][1], t0, kqi, null);
			publisher.publish(new TriggerData("Traps", Long.valueOf(93010), Long.valueOf(i + 1), Long.valueOf(9301),
					"Cell", Integer.valueOf(1), null, state, new Date(), null, TRANSITIONS[i][0], TRANSITIONS[i][1],
					TRANSITIONS[i][0], false, sla, t0, "Access", null));
		}
		List ids = new ArrayList();
		// Waits up to 5 s for the first SEN, then stops after 1 s with none.
		for (SEN sen = (SEN) sens.poll(5, TimeUnit.SECONDS); sen != null; sen = (SEN) sens.poll(1, TimeUnit.SECONDS)) {
			ids.add(Long.valueOf(((SlaStateSEN) sen).getClauseElmId()));
		}
		publisher.stop();
		// Sorted so the result does not depend on the order of sending.
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void defaultMatrix() throws Exception {
		// clear -> warn and error -> error are sent, warn -> warn and error -> undef are not
		assertEquals("[1, 3]", sent("").toString());
	}

	@Test
	public void settingsOverrideSingleTransitions() throws Exception {
		// warn.warn=true adds id 2 and error.error=false removes id 3. "maybe" is not a boolean,
		// so clear -> warn keeps its default and id 1 stays.
		assertEquals("[1, 2]", sent("com.caldazo.slm.sla.snmp.warn.warn=true\ncom.caldazo.slm.sla.snmp.error.error=false\n"
				+ "com.caldazo.slm.sla.snmp.clear.warn=maybe\n").toString());
	}
}
