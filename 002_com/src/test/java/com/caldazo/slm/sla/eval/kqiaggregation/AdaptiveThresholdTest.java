/*
 * Starts the test middleware, the resource server and the SLA server, with a KQI model and two
 * history values in the database and a log appender on SlaBuilder. An SLA with one adaptive rule
 * over two cells is saved. KQIs are sent every round until one cell leaves the undetermined state.
 * The test then checks that cell's state and threshold, that the other cell always stays
 * undetermined, and that the evaluator logged its warning for that cell. Teardown removes the SLA,
 * stops the servers in reverse order and deletes the history rows.
 */
package com.caldazo.slm.sla.eval.kqiaggregation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.eval.monitor.SlaBuilder;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.slam.server.SlaServer;
import com.caldazo.slm.sla.slam.server.TestSlaServer;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.server.ServiceStarter;

/**
 * Adaptive thresholds in the SLA server: the primary adaptive rule value &gt; threshold, window
 * "Last 24 hours", AVG, deviation 10, of a cell whose history holds 150 and 250 gets the threshold
 * 220.0 once the history is aggregated; a cell without history stays undetermined, with the
 * warning of the evaluator.
 */
public class AdaptiveThresholdTest {

	private static final String MODEL_KEY = "test-adaptive";

	private static final long HOUR = 3600000;

	/**
	 * The current hour rounded down, minus 10 hours. The test's KQIs start here, and the two
	 * history rows lie 10 and 9 hours before it.
	 */
	private static final long T0 = System.currentTimeMillis() / HOUR * HOUR - 10 * HOUR;

	private static ServiceStarter resources;

	private static SlaServer server;

	/**
	 * Holds the messages logged by SlaBuilder. Server threads add to it and the test reads it, so
	 * every access locks the list.
	 */
	private static final List warnings = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
		File config = TestSlaServer.configure("sla-adaptive", "com.caldazo.slm.sla.eval.cache.flush=15\n"
				+ TestSlaServer.PUBLISHERS);
		File rm = new File(config, "service/dom/rm.properties");
		// Deleted first because Files.copy without options fails when the target file already
		// exists.
		rm.delete();
		java.nio.file.Files.copy(new File("config/service/dom/rm.properties").toPath(), rm.toPath());
		resources = new ServiceStarter();
		resources.init(null, new String[0]);
		resources.start();
		// The model row, then two 15-minute history values of resource key 2: 150 and 250. Their
		// average is 200, and the expected threshold 220.0 is 200 plus 10 percent.
		TestKqiHistory.model(MODEL_KEY, "TestAdaptiveLoad");
		TestKqiHistory.value(MODEL_KEY, 2, T0 - 10 * HOUR, T0 - 10 * HOUR + 900000, 150);
		TestKqiHistory.value(MODEL_KEY, 2, T0 - 9 * HOUR, T0 - 9 * HOUR + 900000, 250);
		// The appender is attached before the server starts, so warnings from the very first
		// evaluation are captured.
		Logger.getLogger(SlaBuilder.class.getName()).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				synchronized (warnings) {
					warnings.add(event.getRenderedMessage());
				}
			}

			public boolean requiresLayout() {
				return false;
			}

			public void close() {
			}
		});
		server = new SlaServer();
		server.init(null, new String[0]);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Shuts down in reverse order of start, then removes the history and model rows of the
		// key.
		server.shutdown();
		resources.shutdown();
		TestMiddleware.stop();
		TestKqiHistory.clear(MODEL_KEY);
	}

	/**
	 * Builds an element over one resource, the named cell, at rollup level 1 called Cell.
	 */
	private static ClauseElement element(long id, String cell) {
		return new ClauseElement(id, new SlaResource[] { SlaResource.makeClauseResource(SlaResource.Type.RESOURCE, cell,
				0) }, new RollupLevel(1, 1, "Cell", "Cell", null, null), 0);
	}

	@Test
	public void thresholdFromHistoryAndUndeterminedWithout() throws Exception {
		final LinkedBlockingQueue states = new LinkedBlockingQueue();
		SENConnection connection = TestSlaServer.listen("EVALSTATUS", SlaStateSENFactory.class, states);

		Sla sla = new Sla();
		sla.setVersionId(8801);
		sla.setId(88);
		sla.setName("Adaptive");
		sla.setCustomer("ACME");
		sla.setServiceName("WebHosting");
		sla.setLifecycle(Lifecycle.MONITORED);
		SlaClause clause = new SlaClause();
		clause.setId(88010);
		clause.setName("Load");
		clause.setKqiModelName("TestAdaptiveLoad");
		clause.setResourceType("Cell");
		clause.addElement(element(88011, "CELL-002"));
		clause.addElement(element(88012, "CELL-003"));
		// The condition has no fixed threshold value. Window 1 and function 1 are the ids that
		// KQIAggregatorOMServerTest lists as Last 24 hours and AVG.
		Condition condition = new Condition(Operator.GT, null);
		condition.setAdaptive(true);
		condition.setPrimary(true);
		condition.setTemporalWindow(1);
		condition.setAggregationType(1);
		condition.setDeviation(Double.valueOf(10));
		// Level 20 under ALWAYS: this is the state expected once the value 230 exceeds the
		// threshold 220.
		clause.addRule(new Rule(88013, condition, "ALWAYS", 20));
		sla.addClause(clause);
		SlaManagementLocal slas = TestSlaServer.lookup();
		slas.saveSla(sla);
		try {
			TestSlaServer.waitMonitored(slas, 8801, true);
			SlaStateSEN withHistory = null;
			List firstStates = new ArrayList();
			// Runs up to 30 rounds, each 15 minutes later than the last, until CELL-002 reports a
			// state other than -1.
			for (int i = 0; withHistory == null && i < 30; i++) {
				long start = T0 + i * 900000;
				SendKqi.send(new KQISnapshot[] {
						SendKqi.kqi("TestAdaptiveLoad", "Cell", "CELL-002", 1, 230, new Date(start), new Date(start + 900000)),
						SendKqi.kqi("TestAdaptiveLoad", "Cell", "CELL-003", 1, 230, new Date(start), new Date(start + 900000)) });
				// Each round sends two KQIs and takes two states, one per element, which may
				// arrive in either order.
				for (int n = 0; n < 2; n++) {
					SlaStateSEN state = (SlaStateSEN) states.poll(30, TimeUnit.SECONDS);
					// CELL-003 (element 88012) has no history, so it must be -1 in every round.
					if (state.getClauseElmId() == 88012) {
						assertEquals(-1, state.getClauseElmState());
					} else if (state.getClauseElmState() == -1) {
						firstStates.add(state);
					} else {
						withHistory = state;
					}
				}
				Thread.sleep(300);
			}
			// At least one undetermined CELL-002 state must arrive before the determined one.
			assertTrue("undetermined before the first aggregation", firstStates.size() > 0);
			assertEquals(20, withHistory.getClauseElmState());
			assertEquals(Double.valueOf(220.0), withHistory.getRule().getViolationThreshold());
			synchronized (warnings) {
				assertTrue(warnings.toString(), warnings.contains("Adaptive:TestAdaptiveLoad:1:[CELL-003]: no aggregate for"
						+ " the adaptive threshold yet; the clause is undetermined"));
			}
		} finally {
			// Runs even on failure, so the SLA and the listener do not outlive the test.
			connection.shutdown();
			slas.deleteSla(8801);
		}
	}
}
