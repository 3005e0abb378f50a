package com.caldazo.sm.sqm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.sm.mediation.spi.bootstrap.JITSQLDataSource;
import com.caldazo.sm.sqm.incidents.LossOfSignalHandler;

/**
 * An incident of the engines server: a data source that queries its database in each batch
 * (JITSQLDataSource), whose database can't be reached, raises a loss of signal incident that
 * names the database and the batch that was running.
 */
public class IncidentTest {

	private static AdapterFramework framework;

	private static final List<String> incidents = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		Logger.getLogger(LossOfSignalHandler.class.getName()).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// The list is filled by the framework and read by waitFor, so both sides lock it.
				synchronized (incidents) {
					incidents.add(event.getLevel() + " " + event.getRenderedMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		// The current time cut to whole seconds plus 3 s, so the seconds-only trigger.start text
		// names this exact instant.
		long first = (System.currentTimeMillis() / 1000 + 3) * 1000;
		// With a ten-minute period only the first trigger falls within the test, so one batch
		// fails and one incident is logged.
		Engines.start("datasource.id=incident\ndatasource.type=CellCounters\ndatasource.builder="
				+ JITSQLDataSource.class.getName() + "\ndatasource.window=60000\ntrigger.start="
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(first)) + "\ntrigger.period=600000\n"
				+ "db.connection=unreachable\nqueryParameter=TIMEINTERVAL\nqueries=default\n"
				+ "query.default.sql=select cell from counters where time >= ? and time < ?\n"
				+ "query.default.parameters=TIMEINTERVAL\npublishers=default\npublisher.default.fields=CELL\n"
				+ "publisher.default.resource=CELL\n");
		// Written after Engines.start but before init, so the framework finds db/unreachable when
		// the batch opens it.
		Engines.write(new File(Engines.home, "config/db/unreachable.properties"),
				"url=jdbc:postgresql://127.0.0.1:1/caldazo\nuser=caldazo\npassword=caldazo\n");
		framework = new AdapterFramework();
		framework.init(null, new String[] { "test" });
		framework.start();
		assertTrue("incident raised", Engines.waitFor(new Engines.Condition() {
			public boolean holds() {
				synchronized (incidents) {
					return incidents.size() > 0;
				}
			}
		}));
	}

	@AfterClass
	public static void stop() {
		if (framework != null) {
			framework.shutdown();
		}
		Engines.stop();
	}

	@Test
	public void unreachableDatabaseRaisesLossOfSignalWithTheRunningBatch() {
		assertEquals(1, incidents.size());
		assertTrue(incidents.get(0), incidents.get(0).matches("WARN Incident loss of signal: The database db/unreachable"
				+ " can't be reached: .* \\(batch incident-\\d+, .*\\)"));
	}
}
