/*
 * End-to-end test across the services and the database. start clears earlier test rows, then
 * starts the resource manager and the KQI model server. It stores two simple and four combined
 * models, listens on the KQI topic, starts the combiner, and finally opens the event manager used
 * to publish constituent values. Each test publishes Cell values, waits for the combined value on
 * the topic through a shared queue, and polls the database until the stored rows appear. stop
 * shuts everything down in reverse order.
 */
package com.caldazo.sm.combiner.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.jms.JmsSupport;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.om.kqi.events.KQIEventManagerFactoryImpl;
import com.caldazo.sm.kqims.om.kqi.events.KQIEventManagerImpl;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * The combiner started as its main starts it, next to the resource manager stand-in and the KQI
 * model server: combined models stored there are computed from the KQI values that adapters
 * publish, and their values are published and stored (PostgreSQL of config/db/setup).
 */
public class CombinerServerTest {

	private static final long MINUTE = 60000L;

	private static com.caldazo.sm.rm.server.ServiceStarter resourceManager;

	private static com.caldazo.sm.kqims.server.kqimodel.ServiceStarter models;

	private static CombinerServer combiner;

	private static javax.jms.Connection listener;

	/**
	 * Filled by the JMS listener thread and drained by the test thread. Values a test doesn't wait
	 * for stay queued for the next awaitValue, which skips them.
	 */
	private static final LinkedBlockingQueue<KQISnapshot> published = new LinkedBlockingQueue<KQISnapshot>();

	/**
	 * Publishes on the KQI channel as the adapters do. Opened last, after the combiner is running.
	 */
	private static KQIEventManagerImpl adapter;

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
		// Removes rows of earlier runs so awaitRow can only find rows written now. Drill-down rows
		// are deleted before the combined values they hang from.
		execute("DELETE FROM sa_hst_kqimodel WHERE modelname LIKE 'TestCmb%'");
		execute("DELETE FROM combiner_kqi_drilldown WHERE modelname LIKE 'TestCmb%'");
		execute("DELETE FROM combiner_kqi WHERE modelname LIKE 'TestCmb%'");
		resourceManager = new com.caldazo.sm.rm.server.ServiceStarter();
		resourceManager.init(null, new String[0]);
		resourceManager.start();
		models = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		models.init(null, new String[0]);
		models.start();
		// Models are created before the combiner starts, through the management session of the
		// model server just started.
		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		session.createKqiModel(simple("TestCmbAvail"));
		session.createKqiModel(simple("TestCmbSpeed"));
		// Quality averages Avail and Speed, each with weight 0.5, on the Cell rollup level 1.
		session.createKqiModel(combined("TestCmbQuality", 1, "a*a.weight+b*b.weight", new ComputationParameter[] {
				new ComputationParameter("a", "TestCmbAvail", 0.5, AggregationAlgorithm.None, AggregationAlgorithm.None),
				new ComputationParameter("b", "TestCmbSpeed", 0.5, AggregationAlgorithm.None, AggregationAlgorithm.None) }));
		// SiteAvail sits on rollup level 2 and takes the Mean of Avail. The combiner must
		// aggregate the Cell values of each higher-level resource before applying the formula.
		session.createKqiModel(combined("TestCmbSiteAvail", 2, "a", new ComputationParameter[] {
				new ComputationParameter("a", "TestCmbAvail", 1, AggregationAlgorithm.Mean, AggregationAlgorithm.None) }));
		// not computed (an unknown constituent, a formula that doesn't compile); the others are
		session.createKqiModel(combined("TestCmbLost", 1, "a", new ComputationParameter[] {
				new ComputationParameter("a", "TestCmbNoSuchModel", 1, AggregationAlgorithm.None, AggregationAlgorithm.None) }));
		// Broken's formula "a*" has no right operand. Lost names a constituent model that doesn't
		// exist. Neither must stop the other models from being computed.
		session.createKqiModel(combined("TestCmbBroken", 1, "a*", new ComputationParameter[] {
				new ComputationParameter("a", "TestCmbAvail", 1, AggregationAlgorithm.None, AggregationAlgorithm.None) }));

		listener = JmsSupport.createConnection();
		Session jms = listener.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// Keeps only the two combined models the tests check. Any other KQI event on the topic,
		// including the constituents published below, is dropped.
		jms.createConsumer(jms.createTopic("om.event.KQI")).setMessageListener(new MessageListener() {
			public void onMessage(Message message) {
				try {
					KQISnapshot kqi = (KQISnapshot) ((EventImpl) ((ObjectMessage) message).getObject()).getEntityValue();
					if (kqi.getModelName().equals("TestCmbQuality") || kqi.getModelName().equals("TestCmbSiteAvail")) {
						published.add(kqi);
					}
				} catch (JMSException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// The listener is running before the combiner starts, so no value the combiner publishes
		// goes unseen.
		listener.start();

		combiner = new CombinerServer();
		combiner.init(null, new String[0]);
		combiner.start();
		adapter = (KQIEventManagerImpl) new KQIEventManagerFactoryImpl().getEventManager("KQI", true, false);
	}

	@AfterClass
	public static void stop() {
		// Null checks cover a start that failed partway, leaving later services unset.
		if (combiner != null) {
			combiner.shutdown();
		}
		JmsSupport.close(listener);
		if (models != null) {
			models.shutdown();
		}
		if (resourceManager != null) {
			resourceManager.shutdown();
		}
		TestMiddleware.stop();
	}

	private static SimpleKqiModelValue simple(String name) {
		SimpleKqiModelValue model = new SimpleKqiModelValue();
		model.setModelName(name);
		// Every simple model is on resource type Cell at rollup level 1, the level publish uses.
		model.setResourceTypeKey(new ResourceTypeKey("Cell"));
		model.setRollupId(Integer.valueOf(1));
		return model;
	}

	private static KqiModelValue combined(String name, int rollupId, String formula, ComputationParameter[] parameters) {
		CombinedKqiModelValue model = new CombinedKqiModelValue();
		model.setModelName(name);
		model.setResourceTypeKey(new ResourceTypeKey("Cell"));
		model.setRollupId(Integer.valueOf(rollupId));
		model.setComputation(new CombinedComputation(name, formula, null, parameters));
		return model;
	}

	/** Publishes a Cell value as the adapters do: an Update event of the KQI channel. */
	private static void publish(String model, String cell, int cellId, double value, float accuracy, Date start)
			throws Exception {
		KQISnapshot kqi = new KQISnapshot();
		// The key model-cell-start time is what the drill-down test looks up, so both must build
		// it the same way.
		kqi.setSnapshotKey(model + "-" + cell + "-" + start.getTime());
		kqi.setModelName(model);
		kqi.setRollupId(Integer.valueOf(1));
		kqi.setResourceType("Cell");
		kqi.setResourceName(new String[] { cell });
		// One name and one id, a single resource dimension. The id here is what the combined value
		// reports as resid1.
		kqi.setResourceId(new Integer[] { Integer.valueOf(cellId) });
		kqi.setValue(Double.valueOf(value));
		kqi.setAccuracy(Float.valueOf(accuracy));
		kqi.setStartTime(start);
		// Each value covers 15 minutes from its start.
		kqi.setEndTime(new Date(start.getTime() + 15 * MINUTE));
		kqi.setSlmComputeTime(new Date());
		EventImpl event = new EventImpl();
		event.setEventType("Update");
		event.setEventTime(new Date());
		event.setEntityValue(kqi);
		adapter.fireEvent("Update", event);
	}

	/** The next value published for the model and resource whose value is the one expected. */
	private static KQISnapshot awaitValue(String model, String resource, double value) throws InterruptedException {
		// Every value taken from the queue is recorded, so a timeout reports what did arrive
		// instead.
		ArrayList<String> seen = new ArrayList<String>();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Waits at most the time left of the 15 seconds. A null means the deadline passed with
			// nothing published, which ends the loop.
			KQISnapshot kqi = published.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (kqi == null) {
				break;
			}
			seen.add(kqi.getModelName() + " " + kqi.getResourceName()[0] + " " + kqi.getValue());
			// Matches model, first resource name and value within 1e-9. Earlier values for the
			// same model and resource, such as a partial result, are skipped.
			if (kqi.getModelName().equals(model) && kqi.getResourceName()[0].equals(resource)
					&& Math.abs(kqi.getValue().doubleValue() - value) < 1e-9) {
				return kqi;
			}
		}
		throw new AssertionError("No value " + value + " of " + model + " for " + resource + "; published: " + seen);
	}

	@Test
	public void combinedValueIsComputedWithTheAccuracyRuleStoredAndPublished() throws Exception {
		Date start = new Date(1704110400000L); // 2024-01-01 12:00 UTC
		// Avail 90 with accuracy 100 and Speed 80 with accuracy 80, same cell and start, so the
		// combiner has both constituents of Quality for one interval. The other test uses a
		// different start time, which keeps their snapshot keys apart.
		publish("TestCmbAvail", "CELL-001", 1, 90, 100, start);
		publish("TestCmbSpeed", "CELL-001", 1, 80, 80, start);

		// 90*0.5 + 80*0.5 = 85. Accuracy 90 is what both the mean and the half-weighted sum of 100
		// and 80 give.
		KQISnapshot kqi = awaitValue("TestCmbQuality", "CELL-001", 85);
		assertEquals(Float.valueOf(90), kqi.getAccuracy());
		// The combined value keeps the cell's id, rollup level, resource type and interval from
		// the constituents.
		assertEquals(Integer.valueOf(1), kqi.getResourceId()[0]);
		assertEquals(Integer.valueOf(1), kqi.getRollupId());
		assertEquals("Cell", kqi.getResourceType());
		assertEquals(start, kqi.getStartTime());
		assertEquals(new Date(start.getTime() + 15 * MINUTE), kqi.getEndTime());

		// The row is found by the published snapshot key, so what is stored and what is published
		// are the same value.
		Object[] row = awaitRow("SELECT value, accuracy, resid1, resources, starttime FROM combiner_kqi WHERE pkuid = ?",
				kqi.getSnapshotKey());
		assertEquals(85.0, ((Number) row[0]).doubleValue(), 1e-9);
		assertEquals(90.0, ((Number) row[1]).doubleValue(), 1e-9);
		assertEquals(Integer.valueOf(1), row[2]);
		assertEquals("CELL-001", row[3]);
		assertEquals(start.getTime(), ((Date) row[4]).getTime());

		// drill-down: the result to the aggregate of each parameter, each aggregate to the adapter's value
		Object[] avail = awaitRow("SELECT d.value, d.accuracy FROM combiner_kqi_drilldown d JOIN combiner_kqi_drilldown a "
				+ "ON d.parent_snapshotkey = a.snapshotkey WHERE a.parent_snapshotkey = ? AND d.snapshotkey = ?",
				kqi.getSnapshotKey(), "TestCmbAvail-CELL-001-" + start.getTime());
		// Avail's drill-down row carries the adapter's own value and accuracy unchanged: 90 and
		// 100.
		assertEquals(90.0, ((Number) avail[0]).doubleValue(), 1e-9);
		assertEquals(100.0, ((Number) avail[1]).doubleValue(), 1e-9);
		// Speed's row needs only to exist, two levels below the same combined value.
		assertNotNull(awaitRow("SELECT d.value FROM combiner_kqi_drilldown d JOIN combiner_kqi_drilldown a "
				+ "ON d.parent_snapshotkey = a.snapshotkey WHERE a.parent_snapshotkey = ? AND d.snapshotkey = ?",
				kqi.getSnapshotKey(), "TestCmbSpeed-CELL-001-" + start.getTime()));
	}

	@Test
	public void siteValueAggregatesTheValuesOfItsCells() throws Exception {
		Date start = new Date(1704114000000L); // 2024-01-01 13:00 UTC
		// The test expects CELL-001 and CELL-002 to roll up to SITE-A, which has id 101, and
		// CELL-003 to SITE-B.
		publish("TestCmbAvail", "CELL-001", 1, 90, 100, start);
		publish("TestCmbAvail", "CELL-002", 2, 70, 80, start);
		publish("TestCmbAvail", "CELL-003", 3, 10, 100, start);

		// The Mean of 90 and 70 is 80, and the mean of accuracies 100 and 80 is 90. The value is
		// reported on rollup level 2.
		KQISnapshot siteA = awaitValue("TestCmbSiteAvail", "SITE-A", 80);
		assertEquals(Float.valueOf(90), siteA.getAccuracy());
		assertEquals(Integer.valueOf(101), siteA.getResourceId()[0]);
		assertEquals(Integer.valueOf(2), siteA.getRollupId());
		// SITE-B has only CELL-003, so its mean is that cell's 10.
		assertTrue(awaitValue("TestCmbSiteAvail", "SITE-B", 10) != null);
	}

	private static Object[] awaitRow(String sql, String... keys) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// A new connection on each try, always closed in the finally block, so rows committed
			// by the combiner since the last try are visible.
			GenericConnection connection = GenericConnection.open("default");
			try {
				Connection c = connection.getConnection();
				PreparedStatement statement = c.prepareStatement(sql);
				// The keys bind, in order, to the statement's ? placeholders as strings.
				for (int i = 0; i < keys.length; i++) {
					statement.setString(i + 1, keys[i]);
				}
				ResultSet result = statement.executeQuery();
				if (result.next()) {
					Object[] row = new Object[result.getMetaData().getColumnCount()];
					for (int i = 0; i < row.length; i++) {
						row[i] = result.getObject(i + 1);
					}
					statement.close();
					return row;
				}
				statement.close();
			} finally {
				connection.close();
			}
			// The deadline is checked after a query, so at least one query runs. The wait then
			// continues in 200 ms steps until 15 seconds have passed.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("No row for " + sql);
			}
			Thread.sleep(200);
		}
	}

	private static void execute(String sql) throws SQLException {
		GenericConnection connection = GenericConnection.open("default");
		try {
			// Used only for the cleanup deletes in start. The statement and the connection are
			// each closed even when the update fails.
			PreparedStatement statement = connection.getConnection().prepareStatement(sql);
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
