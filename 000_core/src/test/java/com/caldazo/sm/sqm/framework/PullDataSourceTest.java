/*
 * The fixture starts the environment, computes the first trigger and the minute before it, and
 * rewrites the data source settings to add that trigger. It creates and fills a counters table,
 * then starts the framework with a subscriber that records each batch's interval and each KPI. It
 * waits until the download folder holds a single processed file. The test rebuilds the expected
 * interval from end and checks it against the recorded intervals, the kept file's name and the
 * KPIs.
 */
package com.caldazo.sm.sqm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.component.ComponentManager;
import com.caldazo.sm.mediation.spi.collector.QueryCollector;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;
import com.caldazo.sm.sqm.shared.component.KPISubscriberRegistration;

/**
 * The engines server on a pull data source: at its trigger the query of the context cellkpi runs
 * on the last whole minute before it (its TIMEINTERVAL), its result is kept as
 * B&lt;interval&gt;_cellkpi.raw in the download folder, and its rows, of the two cells of SITE-A
 * in that minute (not the row of the minute before), become the KPIs of the context.
 */
public class PullDataSourceTest {

	private static AdapterFramework framework;

	private static final List<String> kpis = new ArrayList<String>();

	private static final List<String> intervals = new ArrayList<String>();

	private static Date end;

	private static final String SETTINGS = "datasource.id=pull\ndatasource.type=CellCounters\n"
			+ "datasource.builder=pull\ndatasource.window=60000\ntrigger.period=600000\n"
			+ "collector.download=${home}/download\nqueries=cellkpi\nquery.cellkpi.parameters=TIMEINTERVAL\n"
			+ "query.cellkpi.sql=select time, cell, attempts, failures from test_cell_counters where time >= ? and time < ?\n"
			+ "publishers=cellkpi\npublisher.cellkpi.fields=TIME:date,CELL,ATTEMPTS:double,FAILURES:double\n"
			+ "publisher.cellkpi.resource=CELL\n";

	@BeforeClass
	public static void start() throws Exception {
		Engines.start(SETTINGS);
		// Whole seconds, 3 s ahead, taken after the servers are up so the start still lies ahead
		// when the framework reads it.
		long first = (System.currentTimeMillis() / 1000 + 3) * 1000;
		// The minute boundary at or before the trigger: a trigger at 10:20:45 gives end 10:20:00
		// and, with the 60 s window, the interval 10:19:00 to 10:20:00.
		end = new Date(first - first % 60000);
		// trigger.start is added only now because it depends on first; the framework reads this
		// file at init.
		Engines.write(new File(Engines.home, "config/engines/test.properties"), SETTINGS.replace("${home}",
				Engines.home.getPath()) + "trigger.start=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(first)));
		Engines.execute("DROP TABLE IF EXISTS test_cell_counters");
		Engines.execute("CREATE TABLE test_cell_counters (time timestamp, cell varchar(64), attempts integer, failures integer)");
		// 30 s before end falls inside the interval, while 90 s before end falls in the minute
		// before and must be left out by the query's time bounds.
		String in = "'" + new Timestamp(end.getTime() - 30000) + "'";
		String before = "'" + new Timestamp(end.getTime() - 90000) + "'";
		Engines.execute("INSERT INTO test_cell_counters VALUES (" + in + ", 'CELL-001', 120, 3), (" + in
				+ ", 'CELL-002', 98, 0), (" + before + ", 'CELL-001', 5, 5)");

		framework = new AdapterFramework();
		framework.init(null, new String[] { "test" });
		framework.start();
		((KPISubscriberRegistration) ComponentManager.getInstance().getImplementation(KPISubscriberRegistration.class))
				.register(framework, new KPISubscriber() {
					public void processStartOfBatch(BatchData batch) {
						// Exactly one interval is expected, since the ten-minute period leaves no
						// second trigger.
						intervals.add(batch.getTimeInterval().toString());
					}

					public void processKPI(IndicatorSnapshot s) {
						kpis.add(s.getIndicator().getIndicatorClass().getName() + " "
								+ s.getIndicator().getResource()[0].getName() + " " + s.getValue());
					}

					public void processEndOfBatch() {
					}
				});
		assertTrue("batch done", Engines.waitFor(new Engines.Condition() {
			public boolean holds() {
				String[] names = new File(Engines.home, "download").list();
				// One file ending in .processed marks the batch done.
				return names != null && names.length == 1 && names[0].endsWith(".processed");
			}
		}));
	}

	@AfterClass
	public static void stop() {
		if (framework != null) {
			framework.shutdown();
		}
		Engines.stop();
		try {
			Engines.execute("DROP TABLE IF EXISTS test_cell_counters");
		} catch (Exception e) {
			// the database went away
		}
	}

	@Test
	public void queryRunsForItsIntervalAndItsRowsArePublished() {
		TimeIntervalDetails interval = new TimeIntervalDetails(end.getTime() - 60000, end.getTime());
		assertEquals(Collections.singletonList(interval.toString()), intervals);
		String[] names = new File(Engines.home, "download").list();
		// The kept result is named from the interval and the context, then .raw. and a suffix.
		assertTrue(names[0], names[0].startsWith(QueryCollector.get3GPPFilename(interval, "cellkpi") + ".raw."));
		// Sorted because the test doesn't fix the order in which KPIs arrive; the row from the
		// minute before (5, 5) must not appear.
		Collections.sort(kpis);
		assertEquals("[CellAttempts CELL-001 120.0, CellAttempts CELL-002 98.0, CellFailures CELL-001 3.0, "
				+ "CellFailures CELL-002 0.0]", kpis.toString());
	}
}
