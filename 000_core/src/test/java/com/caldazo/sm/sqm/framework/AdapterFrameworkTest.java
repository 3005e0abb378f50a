/*
 * A class fixture runs the whole scenario once: it starts the environment, clears database rows
 * left for the file's interval, and subscribes to the KQI event and SLO topics. It then starts the
 * framework, registers a KPI subscriber, drops the file and waits until the file leaves the
 * collection directory. What the batch gave is kept in static fields (KPI lines, KQI events, SLO
 * alarms, the folder). Every test only reads those or queries the database, so the tests need no
 * order among themselves.
 */
package com.caldazo.sm.sqm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.jms.BytesMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.component.ComponentManager;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.sen.sqmslo.SQMSLOAlarm;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClassLookup;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;
import com.caldazo.sm.sqm.shared.component.KPISubscriberRegistration;

/**
 * The engines server on a push data source, started as its main starts it, with the sample
 * models and SLO: a 3GPP file dropped in the collection directory (two cells of SITE-A, and a row
 * outside the file's interval) goes through one batch at the first trigger; later triggers find
 * nothing new. Each test looks at what one job of the batch gave.
 */
public class AdapterFrameworkTest {

	private static final String FILE = "A20240101.1200-1215_cells.csv";

	/**
	 * SQL literal of the interval's start, used both to clear and to select this file's rows in
	 * each table.
	 */
	private static final String INTERVAL = "'2024-01-01 12:00:00'";

	private static AdapterFramework framework;

	/**
	 * One line per KPI, as class, first resource, value and weight, added by the subscriber below.
	 */
	private static final List<String> kpis = new ArrayList<String>();

	/**
	 * Size of kpis once the file is gone; the later triggers must not add to it.
	 */
	private static int kpisAtFirstBatch;

	private static List<Message> events;

	private static List<Message> alarms;

	private static File in;

	@BeforeClass
	public static void start() throws Exception {
		Engines.startCells("test");
		// The database outlives each run, so rows an earlier run stored for this interval are
		// removed first; otherwise the queries below would see them twice.
		Engines.execute("DELETE FROM kqi_snapshot WHERE starttime = " + INTERVAL);
		Engines.execute("DELETE FROM kqi_drilldown_tmp WHERE starttime = " + INTERVAL);
		Engines.execute("DELETE FROM slm_slo_evaluation WHERE startinterval = " + INTERVAL);
		// Consumers are made before the framework starts, since a non-durable topic consumer only
		// gets messages sent after it exists.
		MessageConsumer kqi = Engines.listen("om.event.KQI");
		MessageConsumer slo = Engines.listen("sqmslo");
		in = new File(Engines.home, "in");
		in.mkdirs();

		framework = new AdapterFramework();
		framework.init(null, new String[] { "test" });
		framework.start();
		((KPISubscriberRegistration) ComponentManager.getInstance().getImplementation(KPISubscriberRegistration.class))
				.register(framework, new KPISubscriber() {
					public void processStartOfBatch(BatchData batch) {
					}

					public void processKPI(IndicatorSnapshot s) {
						// The weight is null for the plain KPIs and carries the attempts for
						// CellFailures, as the expected list in
						// fileIsParsedPublishedAndRenamedOnce shows.
						kpis.add(s.getIndicator().getIndicatorClass().getName() + " "
								+ s.getIndicator().getResource()[0].getName() + " " + s.getValue() + " " + s.getWeight());
					}

					public void processEndOfBatch() {
					}
				});
		// A file without a 3GPP name, left in the directory to show it is neither processed nor
		// renamed.
		Engines.write(new File(in, "notes.txt"), "not a 3GPP file\n");
		// Written outside the collection directory and then renamed into it, so the file shows up
		// there whole. The third row, at 12:15, lies outside the 12:00 to 12:15 interval of the
		// name and gives no KPI, so the six KPIs come from the two other rows, three each.
		Engines.write(new File(Engines.home, FILE), "TIME,CELL,ATTEMPTS,FAILURES,AVAILABILITY\n"
				+ "20240101120000,CELL-001,120,3,93\n20240101120000,CELL-002,98,0,99\n20240101121500,CELL-001,7,7,7\n");
		assertTrue(new File(Engines.home, FILE).renameTo(new File(in, FILE)));
		// The collector renames the file when done, so its absence under its own name shows the
		// first batch ended.
		assertTrue("file processed", Engines.waitFor(new Engines.Condition() {
			public boolean holds() {
				return !new File(in, FILE).exists();
			}
		}));
		kpisAtFirstBatch = kpis.size();
		// Lets at least two more one-second triggers pass, so the size check against
		// kpisAtFirstBatch can show they added nothing, and lets the events and alarms arrive.
		Thread.sleep(2500);
		// Each receive keeps collecting until no message comes for that long: one second for the
		// KQI events, half a second for the alarms.
		events = Engines.receive(kqi, 1000);
		alarms = Engines.receive(slo, 500);
	}

	@AfterClass
	public static void stop() {
		// Null only when start() failed before creating it; Engines.stop runs either way.
		if (framework != null) {
			framework.shutdown();
		}
		Engines.stop();
	}

	@Test
	public void fileIsParsedPublishedAndRenamedOnce() {
		String[] names = in.list();
		// Sorted so the processed file, starting with an upper-case A, comes before notes.txt.
		Arrays.sort(names);
		assertEquals(2, names.length);
		// The processed name is the original followed by a dot, 14 digits and .processed; the dots
		// of FILE are escaped for the regex.
		assertTrue(names[0], names[0].matches(FILE.replace(".", "\\.") + "\\.\\d{14}\\.processed"));
		assertEquals("notes.txt", names[1]);
		// Sorting makes the comparison independent of the order in which the KPIs arrived.
		List<String> sorted = new ArrayList<String>(kpis);
		java.util.Collections.sort(sorted);
		assertEquals("[CellAttempts CELL-001 120.0 null, CellAttempts CELL-002 98.0 null, CellAvail CELL-001 93.0 null, "
				+ "CellAvail CELL-002 99.0 null, CellFailures CELL-001 3.0 120.0, CellFailures CELL-002 0.0 98.0]",
				sorted.toString());
		// No trigger after the first added a KPI.
		assertEquals(kpisAtFirstBatch, kpis.size());
	}

	@Test
	public void modelsAreLoadedAsIndicatorClassesOfTheirDataSourceType() {
		// A TreeMap orders the classes by name, so the compared text doesn't depend on the
		// lookup's order.
		TreeMap<String, String> promoted = new TreeMap<String, String>();
		Iterator i = ((IndicatorClassLookup) ComponentManager.getInstance().getImplementation(IndicatorClassLookup.class))
				.getPromotedClasses().iterator();
		while (i.hasNext()) {
			IndicatorClass c = (IndicatorClass) i.next();
			promoted.put(c.getName(), c.getClass().getSimpleName() + " " + c.getDataSourceType().getName() + " "
					+ c.getResourceType().getName() + "/" + c.getRollupLevel().getName());
		}
		// CellFailRate is computed at Site level, while the two promoted KPIs stay at Cell.
		assertEquals("{CellAvail=PromotionKPIClassImpl CellCounters Cell/Cell, "
				+ "CellFailRate=ComputationKQIClass CellCounters Cell/Site, "
				+ "CellFailures=PromotionKPIClassImpl CellCounters Cell/Cell}", promoted.toString());
	}

	private static String model(String name) {
		// Subquery for a model's key by its name, so the tests need not know the keys the model
		// server gave the sample models.
		return "(SELECT modelpkuid FROM sa_hst_kqimodel WHERE modelname = '" + name + "')";
	}

	@Test
	public void expressionKqiOfEachSiteWithItsDrilldown() throws Exception {
		// One value for SITE-A (101): 3 failures over 218 attempts (120 + 98), and 100 × 3 / 218 =
		// 1.376, which rounds to 1.38; its weight is the 218 attempts.
		assertEquals("[1.38 218 101]", Engines.query("SELECT round(value::numeric, 2), weight, resid1 FROM kqi_snapshot"
				+ " WHERE starttime = " + INTERVAL + " AND modelpkuid = " + model("CellFailRate")).toString());
		// the sums a and b of the site, each linked to the KQI, and the cell values linked to them
		assertEquals("[SITE-A 3 218, SITE-A 218 2]", Engines.query("SELECT d.resname1, d.value, d.weight"
				+ " FROM kqi_drilldown_tmp d JOIN kqi_snapshot k ON k.pkuid = d.parent_snapshotkey"
				+ " WHERE d.modelname = 'CellFailRate' AND d.starttime = " + INTERVAL + " ORDER BY 2").toString());
		// Only rows of indicatortype 0 under a CellFailRate drill-down row, sorted by model then
		// cell, so the four cell counters come in a fixed order.
		assertEquals("[CellAttempts CELL-001 120, CellAttempts CELL-002 98, CellFailures CELL-001 3, "
				+ "CellFailures CELL-002 0]", Engines.query("SELECT t.modelname, t.resname1, t.value FROM kqi_drilldown_tmp t"
				+ " JOIN kqi_drilldown_tmp d ON t.parent_snapshotkey = d.snapshotkey AND d.modelname = 'CellFailRate'"
				+ " WHERE t.starttime = " + INTERVAL + " AND t.indicatortype = 0 ORDER BY 1, 2").toString());
	}

	@Test
	public void kpiIsRolledUpFromCellToSiteToAll() throws Exception {
		// The two cells at rollup 1 keep 3 and 0, while the site (101) and all cells (1000) each
		// get their sum, 3 + 0 = 3.
		assertEquals("[1 1 3, 1 2 0, 2 101 3, 3 1000 3]", Engines.query("SELECT rollupid, resid1, value"
				+ " FROM kqi_snapshot WHERE starttime = " + INTERVAL + " AND modelpkuid = " + model("CellFailures")
				+ " ORDER BY 1, 2").toString());
		// drill-down: CELL-001 of the rollup -> SITE-A (101) -> all cells (1000)
		assertEquals("[1 CELL-001 3 2 101, 2 SITE-A 3 3 1000]", Engines.query("SELECT d.rollupid, d.resname1,"
				+ " d.value, k.rollupid, k.resid1 FROM kqi_drilldown_tmp d JOIN kqi_snapshot k"
				+ " ON k.pkuid = d.parent_snapshotkey WHERE d.modelname = 'CellFailures'"
				+ " AND d.indicatortype = 2 AND d.value > 0 AND d.starttime = " + INTERVAL + " ORDER BY 1").toString());
	}

	@Test
	public void sloViolationRaisesAnAlarmAndIsStored() throws Exception {
		// Only CELL-001, at 93, meets the rule's value < 95; CELL-002, at 99, raises no alarm.
		assertEquals(1, alarms.size());
		BytesMessage message = (BytesMessage) alarms.get(0);
		// The body is an int 1, then the length of the alarm's bytes, then those bytes, which
		// SQMSLOAlarm reads back.
		assertEquals(1, message.readInt());
		byte[] bytes = new byte[message.readInt()];
		message.readBytes(bytes);
		SQMSLOAlarm alarm = new SQMSLOAlarm(bytes);
		assertEquals("CellAvailSLO availability CellAvail CELL-001 Cell 93.0 3 0 value < 95", alarm.getSloName() + " "
				+ alarm.getRuleName() + " " + alarm.getModelName() + " " + alarm.getResourceName() + " "
				+ alarm.getRollupLevel() + " " + alarm.getValue() + " " + alarm.getState() + " " + alarm.getPrevState()
				+ " " + alarm.getRuleCondition());
		// Both cells are evaluated and stored, each from state 0: the violating one goes to state
		// 3, the other to 1.
		assertEquals("[CELL-001 3 0 93, CELL-002 1 0 99]", Engines.query("SELECT resourcename, newstate, oldstate,"
				+ " kqivalue FROM slm_slo_evaluation WHERE startinterval = " + INTERVAL + " ORDER BY 1").toString());
	}

	@Test
	public void kqiValuesArePublishedAsEvents() throws Exception {
		TreeMap<String, Integer> counts = new TreeMap<String, Integer>();
		String promoted = null;
		for (int i = 0; i < events.size(); i++) {
			ObjectMessage message = (ObjectMessage) events.get(i);
			// Every KQI event must be an Update.
			assertEquals("Update", message.getStringProperty("eventType"));
			KQISnapshot kqi = (KQISnapshot) ((EventImpl) message.getObject()).getEntityValue();
			Integer n = counts.get(kqi.getModelName());
			counts.put(kqi.getModelName(), Integer.valueOf(n == null ? 1 : n.intValue() + 1));
			// If several CellFailures events name CELL-001, the last one is kept, and it must be
			// at rollup 1 with value 3.
			if ("CellFailures".equals(kqi.getModelName()) && "CELL-001".equals(kqi.getResourceName()[0])) {
				promoted = kqi.getRollupId() + " " + kqi.getValue() + " " + kqi.getStartTime().getTime();
			}
		}
		// CellFailures: 2 KPIs and 4 rolled-up values (2 cells, the site, all cells)
		assertEquals("{CellAvail=2, CellFailRate=1, CellFailures=6}", counts.toString());
		// The start time is 12:00 of the file's day as parsed in the JVM's default zone, in
		// milliseconds.
		assertEquals("1 3.0 " + new SimpleDateFormat("yyyyMMddHHmm").parse("202401011200").getTime(), promoted);
	}
}
