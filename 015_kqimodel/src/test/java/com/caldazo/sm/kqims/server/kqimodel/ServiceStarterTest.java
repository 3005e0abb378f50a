/*
 * Runs the KQI model server the way its main does, against the database. The middleware and the
 * resource manager server start once for the class. A fresh KQI model server starts before each
 * test and shuts down after it. Tests reach the server only through sessions found by the session
 * locator, so a lookup succeeds only while the server is up. Class setup deletes the SLO 9001 rows
 * and the models named Test% so each run starts from the same rows.
 */
package com.caldazo.sm.kqims.server.kqimodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionManagement;

/**
 * The KQI model server, started as its main starts it, next to the resource manager stand-in:
 * a client stores a KQI model through the management session and reads it back, and finds the
 * SLOs of its data source type through the SLO lookup session (PostgreSQL of config/db/setup).
 */
public class ServiceStarterTest {

	/**
	 * Fully qualified because this package's own ServiceStarter is the KQI model server.
	 */
	private static com.caldazo.sm.rm.server.ServiceStarter resourceManager;

	/**
	 * Replaced for each test, so only database rows carry over from one test to the next.
	 */
	private ServiceStarter server;

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
		// The rule rows are removed before their SLO row; both use the SLO id that the test
		// inserts.
		execute("DELETE FROM sqm_slo_rule WHERE sloid = 9001");
		execute("DELETE FROM sqm_slo WHERE sloid = 9001");
		execute("DELETE FROM sa_hst_kqimodel WHERE modelname LIKE 'Test%'");
		resourceManager = new com.caldazo.sm.rm.server.ServiceStarter();
		resourceManager.init(null, new String[0]);
		resourceManager.start();
	}

	@Before
	public void startServer() throws Exception {
		server = new ServiceStarter();
		server.init(null, new String[0]);
		server.start();
	}

	@After
	public void stopServer() {
		// Null when shutdownTakesItsSessionsAway has already shut the server down.
		if (server != null) {
			server.shutdown();
		}
	}

	@AfterClass
	public static void stop() {
		if (resourceManager != null) {
			resourceManager.shutdown();
		}
		// Stopped after the resource manager, the reverse of the start order.
		TestMiddleware.stop();
	}

	/**
	 * Looked up on each call, because a new server registers its sessions for each test.
	 */
	private static KqiModelManagementSession models() throws Exception {
		return (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("KQIMODEL",
				"Management", "DEFAULT");
	}

	@Test
	public void storedModelIsReadBackAndItsSlosAreFound() throws Exception {
		CombinedKqiModelValue model = new CombinedKqiModelValue();
		model.setModelName("TestCellQuality");
		model.setDataSourceType("testcells");
		model.setResourceTypeKey(new ResourceTypeKey("Cell"));
		model.setRollupId(Integer.valueOf(2));
		// quality combines a and b, each weighted 0.5; b's WMean is the aggregation that the
		// read-back checks as its resource aggregation.
		model.setComputation(new CombinedComputation("quality", "a*a.weight+b*b.weight", null,
				new ComputationParameter[] {
						new ComputationParameter("a", "TestCellAvail", 0.5, AggregationAlgorithm.Mean, AggregationAlgorithm.None),
						new ComputationParameter("b", "TestCellFail", 0.5, AggregationAlgorithm.WMean, AggregationAlgorithm.None) }));
		KqiModelKey key = models().createKqiModel(model);
		assertNotNull(key.getPrimaryKey());

		// Read back by name: the same key, rollup 2 and b's aggregation must survive storage.
		CombinedKqiModelValue back = (CombinedKqiModelValue) models().getKqiModel("TestCellQuality");
		assertEquals(key, back.getEntityKey());
		assertEquals(Integer.valueOf(2), back.getRollupId());
		assertEquals(AggregationAlgorithm.WMean, back.extractComputation().getParameters()[1].getResourceAggregation());

		// The SLO names TestCellQuality, so a lookup by that model's data source type "testcells"
		// finds it, while "othercells" finds none.
		execute("INSERT INTO sqm_slo VALUES (9001, 'TestQualitySLO', 'TestCellQuality', 'Cell', 2, 0, 'Mean')");
		execute("INSERT INTO sqm_slo_rule VALUES (9001, 9001, 'low', 0, '*', 'value < 95', 'value < 90', null, null)");
		SessionLocator locator = SessionLocatorImpl.getSessionLocator();
		SloSessionManagement slos = (SloSessionManagement) locator.lookupSession("sqmslo", "LookupSession", "DEFAULT");
		Slo[] found = slos.getSLO("testcells");
		assertEquals(1, found.length);
		assertEquals("TestCellQuality", found[0].getModelname());
		assertEquals(AggregationAlgorithm.Mean, found[0].getAa());
		// The rule's violation expression comes back exactly as inserted.
		assertEquals("value < 90", found[0].getRules()[0].getViolation());
		assertEquals(0, slos.getSLO("othercells").length);
	}

	@Test(expected = ObjectNotFoundException.class)
	public void unknownModelIsNotFound() throws Exception {
		// No model of that name exists once the Test% rows are deleted, so the lookup throws.
		models().getKqiModel("TestNoSuchModel");
	}

	@Test
	public void modelOfUnknownResourceTypeOrLevelIsRefused() throws Exception {
		SimpleKqiModelValue model = new SimpleKqiModelValue();
		model.setModelName("TestAntennaLoad");
		model.setResourceTypeKey(new ResourceTypeKey("Antenna"));
		model.setRollupId(Integer.valueOf(1));
		try {
			// The Antenna type is refused, and the message must name it.
			models().createKqiModel(model);
			fail("unknown resource type");
		} catch (OMIllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Antenna"));
		}
		// The same model with a known type but rollup level 11 is refused, with the level in the
		// message.
		model.setResourceTypeKey(new ResourceTypeKey("Cell"));
		model.setRollupId(Integer.valueOf(11));
		try {
			models().createKqiModel(model);
			fail("rollup level of another type");
		} catch (OMIllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("11"));
		}
	}

	@Test
	public void shutdownTakesItsSessionsAway() throws Exception {
		// Shuts the per-test server itself and clears the field so stopServer skips it.
		server.shutdown();
		server = null;
		SessionLocator locator = SessionLocatorImpl.getSessionLocator();
		// Each pair must be gone: a lookup that still succeeds fails the test, naming the pair.
		String[][] sessions = { { "KQIMODEL", "Management" }, { "sqmslo", "LookupSession" }, { "KQIMODEL", "Event" } };
		for (int i = 0; i < sessions.length; i++) {
			try {
				locator.lookupSession(sessions[i][0], sessions[i][1], "DEFAULT");
				fail(sessions[i][0] + "." + sessions[i][1] + " is still registered");
			} catch (ObjectNotFoundException e) {
				// expected
			}
		}
	}

	/**
	 * The statement and the connection are each closed in their own finally, the statement first.
	 */
	private static void execute(String sql) throws SQLException {
		GenericConnection connection = GenericConnection.open("default");
		try {
			Connection c = connection.getConnection();
			PreparedStatement statement = c.prepareStatement(sql);
			try {
				statement.executeUpdate();
			} finally {
				statement.close();
			}
		} finally {
			connection.close();
		}
	}
}
