/*
 * Clears rows from earlier runs by the TestDd prefix and SLO id 9101, starts the resource and KQI
 * model servers, creates three KQI models and inserts combined values, drill-down links,
 * snapshots, KPI rows and an SLO violation, all once per class. Every test gets a freshly started
 * DrilldownServer that is shut down afterwards unless the test stopped it itself. Sessions are
 * found through the session locator; iterators are read in batches into strings, and those strings
 * are compared with the expected drill-down tree, the ranked paths, the history rows or the
 * failures of a stopped server.
 */
package com.caldazo.sm.drilldown.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeValue;
import com.caldazo.sm.drilldown.dom.query.QueryForConstituentKeys;
import com.caldazo.sm.drilldown.dom.session.DiagnoseSessionFacade;
import com.caldazo.sm.drilldown.om.sessions.CustomManagementSession;
import com.caldazo.sm.historical.drilldown.dom.session.HistoricalDrilldownSession;
import com.caldazo.sm.historical.drilldown.dom.value.KQISnapshotValue;
import com.caldazo.sm.historical.drilldown.om.value.ValueObject;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.valvalia.dd.rca.api.RankableDDSnapshot;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;
import com.valvalia.dd.rca.dom.common.RankedIndicatorDrilldownPath;

/**
 * The drill-down and history stand-in, started as its main starts it, answering through its
 * sessions as the monitor's DrilldownSessionFacade, DiagnoseService and HistoricalService call them,
 * from rows of the shape the engines server and the combiner write: a combined value (TestDdQuality
 * of CELL-001) with the aggregates of its two models, their values (TestDdAvail stored by the
 * engines with its two KPIs, TestDdSpeed stored nowhere: its level comes from the KQI model server)
 * and an SLO violation of TestDdSpeed (PostgreSQL of config/db/setup).
 */
public class DrilldownServerTest {

	private static final long START = 1709287200000L; // 2024-03-01 10:00 UTC

	/**
	 * A minute in milliseconds; as a long it keeps minutes * MINUTE out of int overflow.
	 */
	private static final long MINUTE = 60 * 1000L;

	private static com.caldazo.sm.rm.server.ServiceStarter resources;

	private static com.caldazo.sm.kqims.server.kqimodel.ServiceStarter models;

	/**
	 * Primary key of TestDdAvail, stored as modelpkuid of every snapshot row and passed to the
	 * history queries.
	 */
	private static String availPK;

	private static String qualityPK;

	private DrilldownServer server;

	@BeforeClass
	public static void startServersAndStoreValues() throws Exception {
		TestMiddleware.start();
		// Deleting first lets the class run again without meeting the rows of an earlier run.
		execute("DELETE FROM sa_hst_kqimodel WHERE modelname LIKE 'TestDd%'");
		execute("DELETE FROM combiner_kqi WHERE modelname LIKE 'TestDd%'");
		execute("DELETE FROM combiner_kqi_drilldown WHERE modelname LIKE 'TestDd%'");
		execute("DELETE FROM kqi_snapshot WHERE pkuid LIKE 'TestDd%'");
		execute("DELETE FROM kqi_drilldown_tmp WHERE snapshotkey LIKE 'TestDd%'");
		execute("DELETE FROM slm_slo_evaluation WHERE slo_id = 9101");
		execute("DELETE FROM sqm_slo WHERE sloid = 9101");
		resources = new com.caldazo.sm.rm.server.ServiceStarter();
		resources.init(null, new String[0]);
		resources.start();
		models = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		models.init(null, new String[0]);
		models.start();
		// Models are created only after the model server has started, because createModel looks up
		// its KQIMODEL session; TestDdSpeed gets rollup 2.
		qualityPK = createModel("TestDdQuality", 1);
		availPK = createModel("TestDdAvail", 1);
		createModel("TestDdSpeed", 2);

		// Two combined values of CELL-001, minutes 0 to 15 (value 85, accuracy 90) and 15 to 30
		// (value 87, accuracy null); the history test expects the null accuracy back as 100.0.
		execute("INSERT INTO combiner_kqi VALUES ('TestDdC', ?, 'TestDdQuality', 1, 'CELL-001', 1, null, null, null, ?, ?,"
				+ " 85, 1, 90, 'b1', ?)", qualityPK, time(0), time(15), time(16));
		execute("INSERT INTO combiner_kqi VALUES ('TestDdC2', ?, 'TestDdQuality', 1, 'CELL-001', 1, null, null, null, ?,"
				+ " ?, 87, 1, null, 'b2', ?)", qualityPK, time(15), time(30), time(31));
		// The links build the tree TestDdC to TestDdA1 and TestDdA2, then TestDdA1 to TestDdV1 and
		// TestDdA2 to TestDdV2.
		drilldown("TestDdC", "TestDdA1", "TestDdAvail", 90, 100);
		drilldown("TestDdC", "TestDdA2", "TestDdSpeed", 80, 80);
		drilldown("TestDdA1", "TestDdV1", "TestDdAvail", 90, 100);
		drilldown("TestDdA2", "TestDdV2", "TestDdSpeed", 80, 80);
		// Only TestDdV1 and TestDdV1b match the history query for resource 1 in minutes 0 to 60:
		// TestDdV1c belongs to resource 2 and TestDdV1d ends at minute 75.
		snapshot("TestDdV1", 1, 0, 90, null, 20);
		snapshot("TestDdV1b", 1, 15, 92, "GI-1", 31);
		snapshot("TestDdV1c", 2, 15, 70, null, 31);
		snapshot("TestDdV1d", 1, 60, 95, null, 76);
		// Both KPIs hang under TestDdV1. TestDdK1 is computed at minute 20, five minutes after its
		// end; TestDdK2 is computed at minute 16 and has accuracy 50.
		kpi("TestDdK1", "TestDdAttempts", 120, 100, 20);
		kpi("TestDdK2", "TestDdFailures", 3, 50, 16);
		// SLO 9101 on TestDdSpeed with one evaluation of CELL-001 for minutes 0 to 15, the
		// violation the ranking test counts for the TestDdV2 path.
		execute("INSERT INTO sqm_slo VALUES (9101, 'TestDdSlo', 'TestDdSpeed', 'Cell', 2, 0, 'None')");
		execute("INSERT INTO slm_slo_evaluation (slo_id, rule_id, evaltime, startinterval, endinterval, newstate,"
				+ " oldstate, kqivalue, resourcename) VALUES (9101, 1, ?, ?, ?, 3, 1, 80, 'CELL-001')", time(16),
				time(0), time(15));
	}

	@AfterClass
	public static void stopServers() {
		// Null when the setup failed before the server was made, so shutdown is skipped.
		if (models != null) {
			models.shutdown();
		}
		if (resources != null) {
			resources.shutdown();
		}
		TestMiddleware.stop();
	}

	@Before
	public void startServer() throws Exception {
		// A new server per test is needed, because one test shuts its server down.
		server = new DrilldownServer();
		server.init(null, new String[0]);
		server.start();
	}

	@After
	public void stopServer() {
		// Null after a test that already shut the server down, which avoids a second shutdown.
		if (server != null) {
			server.shutdown();
		}
	}

	private static Timestamp time(int minutes) {
		// For example, time(15) is START plus 900000 ms.
		return new Timestamp(START + minutes * MINUTE);
	}

	/**
	 * Creates the model through the KQIMODEL management session and returns its primary key as a
	 * String.
	 */
	private static String createModel(String name, int rollup) throws Exception {
		SimpleKqiModelValue model = new SimpleKqiModelValue();
		model.setModelName(name);
		model.setResourceTypeKey(new ResourceTypeKey("Cell"));
		model.setRollupId(Integer.valueOf(rollup));
		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		return (String) session.createKqiModel(model).getPrimaryKey();
	}

	private static void drilldown(String parent, String key, String model, double value, double accuracy)
			throws Exception {
		// Every link is for CELL-001 over minutes 0 to 15, and the value and the accuracy go in as
		// Doubles.
		execute("INSERT INTO combiner_kqi_drilldown VALUES (?, ?, ?, 'CELL-001', ?, ?, ?, 1, ?)", parent, key, model,
				time(0), time(15), Double.valueOf(value), Double.valueOf(accuracy));
	}

	private static void snapshot(String key, int resource, int start, double value, String gi, int computed)
			throws Exception {
		// Rollup 1, timezone 5, weight 2 and accuracy 100 are fixed; the history test reads them
		// back as 5, 2.0 and 100.0.
		execute("INSERT INTO kqi_snapshot (pkuid, modelpkuid, starttime, endtime, gi, resid1, rollupid, timezone, value,"
				+ " weight, accuracy, computetime) VALUES (?, ?, ?, ?, ?, ?, 1, 5, ?, 2, 100, ?)", key, availPK,
				time(start), time(start + 15), gi, Integer.valueOf(resource), Double.valueOf(value), time(computed));
	}

	private static void kpi(String key, String model, double value, double accuracy, int computed) throws Exception {
		// The key serves as both pkuid and snapshotkey; the parent is always TestDdV1, with
		// indicator type 0 and minutes 0 to 15.
		execute("INSERT INTO kqi_drilldown_tmp (pkuid, snapshotkey, parent_snapshotkey, modelname, indicatortype,"
				+ " rollupid, timezone, resid1, resname1, value, weight, accuracy, calculationtime, starttime, endtime)"
				+ " VALUES (?, ?, 'TestDdV1', ?, 0, 1, 5, 1, 'CELL-001', ?, 1, ?, ?, ?, ?)", key, key, model,
				Double.valueOf(value), Double.valueOf(accuracy), time(computed), time(0), time(15));
	}

	/**
	 * Opens a connection of the default pool for each statement, binds the parameters by 1-based
	 * position and closes the connection in finally.
	 */
	private static void execute(String sql, Object... parameters) throws Exception {
		GenericConnection connection = GenericConnection.open("default");
		try {
			PreparedStatement ps = connection.getConnection().prepareStatement(sql);
			for (int i = 0; i < parameters.length; i++) {
				ps.setObject(i + 1, parameters[i]);
			}
			ps.execute();
		} finally {
			connection.close();
		}
	}

	private static CustomManagementSession drilldownSession() throws Exception {
		return (CustomManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("SA_HST_KQIDRILLDOWN",
				"Management", "DEFAULT");
	}

	private static HistoricalDrilldownSession history() throws Exception {
		return (HistoricalDrilldownSession) SessionLocatorImpl.getSessionLocator().lookupSession("DRILLDOWN",
				"Management", "DEFAULT");
	}

	/**
	 * The values of the iterator, read in batches of 1000 until an empty batch, then released.
	 */
	private static String read(EntityValueIterator iterator) throws Exception {
		// A node becomes "key<parent model resources value type t level r +d", where d is the
		// minutes from end time to calculation time: TestDdK1, computed at minute 20 and ending at
		// 15, gives +5.
		List<String> nodes = new ArrayList<String>();
		EntityValue[] batch = iterator.getNext(1000);
		// An empty batch marks the end; the iterator is released only after it.
		while (batch.length != 0) {
			for (int i = 0; i < batch.length; i++) {
				IndicatorDRLDNodeValue node = (IndicatorDRLDNodeValue) batch[i];
				nodes.add(node.getSnapshotKey() + "<" + node.getParent_SnapshotKey() + " " + node.getModelName() + " "
						+ String.join(",", node.getResourceNames()) + " " + node.getValue() + " type "
						+ node.getIndicatorType() + " level " + node.getRollupid() + " +"
						+ (node.getCalculationTime().getTime() - node.getEndTime().getTime()) / MINUTE);
			}
			batch = iterator.getNext(1000);
		}
		iterator.release();
		return nodes.toString();
	}

	private static EntityValueIterator constituents(CustomManagementSession session, String key, boolean recursive)
			throws Exception {
		QueryForConstituentKeys query = (QueryForConstituentKeys) session.makeQueryValue(QueryForConstituentKeys.QUERY_TYPE);
		query.setParentSnapshotKey(key);
		// True returns the whole tree under the key; false returns only the direct children, two
		// for TestDdC.
		query.setRecursionMode(recursive);
		return session.queryEntityValues(query, null);
	}

	@Test
	public void drilldownOfACombinedValueGoesThroughTheCombinerAndTheEnginesParentsFirst() throws Exception {
		CustomManagementSession session = drilldownSession();
		// The expected order lists the nodes level by level, so every parent comes before its
		// children.
		assertEquals("[TestDdA1<TestDdC TestDdAvail CELL-001 90.0 type 2 level 1 +1,"
				+ " TestDdA2<TestDdC TestDdSpeed CELL-001 80.0 type 2 level 1 +1,"
				+ " TestDdV1<TestDdA1 TestDdAvail CELL-001 90.0 type 0 level 1 +5,"
				+ " TestDdV2<TestDdA2 TestDdSpeed CELL-001 80.0 type 0 level 2 +1,"
				+ " TestDdK1<TestDdV1 TestDdAttempts CELL-001 120.0 type 0 level 1 +5,"
				+ " TestDdK2<TestDdV1 TestDdFailures CELL-001 3.0 type 0 level 1 +1]",
				read(constituents(session, "TestDdC", true)));
		assertEquals(2, constituents(session, "TestDdC", false).getNext(1000).length);
		// An unknown key yields an empty batch, not an exception.
		assertEquals(0, constituents(session, "TestDdNoSuchValue", true).getNext(1000).length);
		try {
			// An unknown query type throws OMIllegalArgumentException, with the type in the
			// message.
			session.makeQueryValue("QueryForAncestors");
			fail("unknown query");
		} catch (OMIllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("QueryForAncestors"));
		}
	}

	@Test
	public void diagnosisRanksThePathsToTheCausesByTheCriteria() throws Exception {
		// The same session object also serves as the diagnosis facade.
		DiagnoseSessionFacade diagnose = (DiagnoseSessionFacade) drilldownSession();
		assertEquals(10, diagnose.getCountConfiguration());
		CriteriaDescriptor criteria = diagnose.getCriteriaDescriptor();
		// By default the top 3 of 10 paths are ranked by SLO, age and accuracy.
		assertEquals("top 3 of 10 slo age accuracy", criteria.toString());
		// TestDdV2: SLO violation 1 + delay 1/5 + accuracy 0.2; TestDdK1: delay 5/5; TestDdK2: 1/5 + 0.5
		criteria.setTopN("2");
		RankedIndicatorDrilldownPath[] paths = diagnose.getRankedPaths(new RankableDDSnapshot("TestDdC",
				"TestDdQuality"), criteria);
		assertEquals(2, paths.length);
		// The TestDdV2 path adds 1 for the SLO violation, 0.2 for the delay and 0.2 for accuracy:
		// 1.4.
		assertEquals(1.4, paths[0].getRank().getValue(), 1e-9);
		assertEquals("[TestDdA2<TestDdC TestDdSpeed CELL-001 80.0 type 2 level 1 +1,"
				+ " TestDdV2<TestDdA2 TestDdSpeed CELL-001 80.0 type 0 level 2 +1]", read(paths[0].getIterator()));
		// The TestDdK1 path scores only its delay, 5/5 = 1.0.
		assertEquals(1.0, paths[1].getRank().getValue(), 1e-9);
		assertTrue(read(paths[1].getIterator()).startsWith("[TestDdA1<TestDdC", 0));

		criteria.setSloSelected(false);
		criteria.setAgeSelected(false);
		criteria.setTopN("3");
		paths = diagnose.getRankedPaths(new RankableDDSnapshot("TestDdC", "TestDdQuality"), criteria);
		// With SLO and age off only accuracy is left: 0.5 for TestDdK2, 0.2 for TestDdV2 and 0.0
		// for TestDdK1.
		assertEquals("0.5 0.2 0.0", paths[0].getRank() + " " + paths[1].getRank() + " " + paths[2].getRank());
		assertTrue(read(paths[0].getIterator()).contains("TestDdK2<TestDdV1"));
	}

	/**
	 * The values of the iterator, read as HistoricalService reads them.
	 */
	private static String read(ValueObjectIterator iterator) throws Exception {
		// A value becomes "key endMinute value weight accuracy gi timezone +delay": TestDdV1b ends
		// at minute 30 and is computed at 31, giving "30 ... +1".
		List<String> values = new ArrayList<String>();
		ValueObject[] batch = iterator.getNext(1000);
		while (batch.length != 0) {
			for (int i = 0; i < batch.length; i++) {
				KQISnapshotValue v = (KQISnapshotValue) batch[i];
				values.add(v.getSnapshotID() + " " + (v.getEndTime() - START) / MINUTE + " " + v.getKQIValue() + " "
						+ v.getWeight() + " " + v.getSnapshotAccuracy() + " " + v.getGi() + " " + v.getTimezone() + " +"
						+ (v.getComputeTime() - v.getEndTime()) / MINUTE);
			}
			batch = iterator.getNext(1000);
		}
		iterator.release();
		return values.toString();
	}

	@Test
	public void historyGivesTheStoredValuesOfTheModelResourcesAndTimes() throws Exception {
		HistoricalDrilldownSession history = history();
		assertEquals("[TestDdV1 15 90.0 2.0 100.0 null 5 +5, TestDdV1b 30 92.0 2.0 100.0 GI-1 5 +1]",
				read(history.getHistoricalValues(availPK, Integer.valueOf(1), new int[] { 1 }, time(0), time(60))));
		// Rows of combiner_kqi are answered for the combined model too, with weight 1.0 and null
		// timezone.
		assertEquals("[TestDdC 15 85.0 1.0 90.0 null null +1, TestDdC2 30 87.0 1.0 100.0 null null +1]",
				read(history.getHistoricalValues(qualityPK, Integer.valueOf(1), new int[] { 1 }, time(0), time(60))));
		// No snapshot was stored with rollup 2, so the list is empty.
		assertEquals("[]", read(history.getHistoricalValues(availPK, Integer.valueOf(2), new int[] { 1 }, time(0),
				time(60))));
		try {
			history.getHistoricalValues("no-such-model", Integer.valueOf(1), new int[] { 1 }, time(0), time(60));
			fail("unknown model");
		} catch (OMIllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no-such-model"));
		}
	}

	@Test
	public void sessionsOfAStoppedServerDontAnswerAndAreNotFound() throws Exception {
		CustomManagementSession session = drilldownSession();
		HistoricalDrilldownSession history = history();
		assertTrue(session.ping());
		// Nulled so that @After does not shut the server down again.
		server.shutdown();
		server = null;
		// Sessions found before the shutdown answer false instead of throwing.
		assertFalse(session.ping());
		assertFalse(history.ping());
		try {
			// A real call on such a session throws OMIllegalStateException.
			history.getHistoricalValues(availPK, Integer.valueOf(1), new int[] { 1 }, time(0), time(60));
			fail("server stopped");
		} catch (OMIllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("remote call failed"));
		}
		try {
			// A new lookup of the stopped server's session throws ObjectNotFoundException, with
			// the session name in the message in any case.
			drilldownSession();
			fail("server stopped");
		} catch (ObjectNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("sa_hst_kqidrilldown"));
		}
	}
}
