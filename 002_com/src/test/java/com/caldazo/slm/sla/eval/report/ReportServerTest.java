package com.caldazo.slm.sla.eval.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.slm.sla.eval.kqiaggregation.TestKqiHistory;
import com.caldazo.slm.sla.slam.server.SlaServer;
import com.caldazo.slm.sla.slam.server.TestSlaServer;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.sm.rm.server.ServiceStarter;

/**
 * The report server with the SLA server running: a daily report (hourly rows, kept 3 months) of
 * yesterday, started from today (reports.startfrom), writes its schedule, the catalog row of the
 * SLA that existed then, and the summary and hourly rows of the SLA and its clause element for the
 * hours with KQI values in the history; older catalog rows of the report age out. Without an SLA
 * of that day the report is stored as empty (status 3); started without reports.startfrom, the run
 * is the same day from midnight. Without the resource manager a run ends the
 * server (exit 1) and is not recorded as done.
 */
public class ReportServerTest {

	private static final String MODEL_KEY = "test-report";

	private static final long HOUR = 3600000;

	private static File config;

	private static SlaServer server;

	private static ServiceStarter resources;

	private static Date yesterday;

	private static String startfrom;

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
		config = TestSlaServer.configure("sla-report", "com.caldazo.slm.sla.eval.cache.flush=15\n" + TestSlaServer.PUBLISHERS);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		startfrom = new SimpleDateFormat("yyyy/MM/dd").format(today.getTime());
		System.setProperty("reports.startfrom", startfrom);
		today.add(Calendar.DATE, -1);
		yesterday = today.getTime();
		File rm = new File(config, "service/dom/rm.properties");
		rm.delete();
		java.nio.file.Files.copy(new File("config/service/dom/rm.properties").toPath(), rm.toPath());
		resources = new ServiceStarter();
		resources.init(null, new String[0]);
		resources.start();
		server = new SlaServer();
		server.init(null, new String[0]);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.shutdown();
		resources.shutdown();
		TestMiddleware.stop();
		TestKqiHistory.clear(MODEL_KEY);
		System.clearProperty("reports.startfrom");
	}

	/**
	 * Starts a report server on a daily report of that id and waits up to 60 s for the status of its
	 * run of yesterday.
	 */
	private static int report(int id) throws Exception {
		spec(id);
		ReportServer reports = new ReportServer();
		reports.init(null, new String[0]);
		reports.start();
		for (int i = 0; i < 600; i++) {
			List status = TestSlaServer.query("select status from slm_slarepschedule where report_id = ? and starttime = ?",
					new Object[] { Long.valueOf(id), new Timestamp(yesterday.getTime()) });
			if (!status.isEmpty() && !"1".equals(status.get(0))) {
				return Integer.parseInt((String) status.get(0));
			}
			Thread.sleep(100);
		}
		throw new AssertionError("report " + id + " did not run");
	}

	/**
	 * Writes the settings of a daily report of that id, with no run yet.
	 */
	private static void spec(int id) throws Exception {
		File spec = new File(config, "reports.xml");
		FileWriter out = new FileWriter(spec);
		out.write("<reports><report name=\"Daily\" id=\"" + id + "\" period=\"1\" periodUnit=\"day\" starttime=\"00:00:00\""
				+ " delay=\"0\" delayUnit=\"hour\" granularity=\"1\" granularityUnit=\"hour\" retain=\"3\""
				+ " retainUnit=\"month\"/></reports>");
		out.close();
		out = new FileWriter(new File(config, "service/dom/slareport.properties"));
		out.write("com.caldazo.slm.slareportconfig=" + spec.getPath() + "\n");
		out.close();
		TestKqiHistory.update("delete from slm_slarepschedule where report_id = ?", new Object[] { Long.valueOf(id) });
	}

	@Test
	public void dailyReportOfTheSlaOfYesterday() throws Exception {
		long t0 = yesterday.getTime();
		TestKqiHistory.model(MODEL_KEY, "TestReportAvail");
		double[] values = { 0.97, 0.995, 0.97, 0.999 };
		// hourly from 02:00, the last one half an hour long: no row before the first value, a row for the last
		for (int i = 0; i < values.length; i++) {
			long end = i < values.length - 1 ? t0 + (i + 3) * HOUR : t0 + (i + 2) * HOUR + HOUR / 2;
			TestKqiHistory.value(MODEL_KEY, 2, t0 + (i + 2) * HOUR, end, values[i]);
		}
		// a value of another cell: not the element's
		TestKqiHistory.value(MODEL_KEY, 3, t0 + HOUR, t0 + 2 * HOUR, 0.5);
		TestKqiHistory.update("delete from slm_slarepcatalog where report_id = 1", new Object[0]);
		TestKqiHistory.update("insert into slm_slarepcatalog (id, report_id, sla_id, starttime) values (-1, 1, 87, ?)",
				new Object[] { new Timestamp(t0 - 120 * 24 * HOUR) });
		SlaManagementLocal slas = TestSlaServer.lookup();
		Sla sla = TestSlaServer.sla(8701, 87, "Reported", Lifecycle.MONITORED, "Availability", "CELL-002");
		((SlaClause) sla.getClauses().get(0)).setKqiModelName("TestReportAvail");
		sla.setCreateTime(Long.valueOf(t0));
		slas.saveSla(sla);
		try {
			assertEquals(ReportScheduler.REPORT_COMPLETED, report(1));
			List catalog = TestSlaServer.query("select id, sla_version_id from slm_slarepcatalog where report_id = 1",
					new Object[0]);
			assertEquals(1, catalog.size());
			String[] row = ((String) catalog.get(0)).split("\\|");
			assertEquals("8701", row[1]);
			Long id = Long.valueOf(row[0]);
			assertEquals("[0|87]", TestSlaServer.query("select report_id, sla_id from slm_slarepcatalog where id = -1",
					new Object[0]).toString());
			// one row an hour with a KQI value, for the SLA (no element) and for the element
			assertEquals("[null|20|1, null|0|1, null|20|1, null|0|1, 87011|20|1, 87011|0|1, 87011|20|1, 87011|0|1]",
					TestSlaServer.query("select clause_element_id, worst_state, snapshots_count from slm_slarepdata"
							+ " where slarepcatalog_id = ? order by clause_element_id nulls first, startinterval",
							new Object[] { id }).toString());
			assertEquals("[null|7200000|4, 87011|7200000|4]", TestSlaServer.query("select clause_element_id, violation_time,"
					+ " snapshots_count from slm_slarepsummary where slarepcatalog_id = ? order by clause_element_id"
					+ " nulls first", new Object[] { id }).toString());
			// each level entered twice, over two hours
			assertEquals("[null|0|2|2, null|20|2|2, 87011|0|2|2, 87011|20|2|2]", TestSlaServer.query("select"
					+ " clause_element_id, state_value, state_changes_count, timeinterval_count from slm_slarepstatesummary"
					+ " where slarepcatalog_id = ? order by clause_element_id nulls first, state_value",
					new Object[] { id }).toString());
		} finally {
			slas.deleteSla(8701);
		}
	}

	@Test
	public void noSlaOfThatDayGivesAnEmptyReport() throws Exception {
		assertEquals(ReportScheduler.REPORT_EMPTY, report(2));
	}

	@Test
	public void withoutStartfromTheDailyReportStartsAtMidnight() throws Exception {
		System.clearProperty("reports.startfrom");
		try {
			// report() waits for the run of yesterday 00:00:00.000, not of the milliseconds of now
			assertEquals(ReportScheduler.REPORT_EMPTY, report(4));
		} finally {
			System.setProperty("reports.startfrom", startfrom);
		}
	}

	@Test
	public void aRunWithoutTheResourceManagerEndsTheServerUnrecorded() throws Exception {
		SlaManagementLocal slas = TestSlaServer.lookup();
		Sla sla = TestSlaServer.sla(8801, 88, "Unreached", Lifecycle.MONITORED, "Availability", "CELL-002");
		sla.setCreateTime(Long.valueOf(yesterday.getTime()));
		slas.saveSla(sla);
		resources.shutdown();
		spec(3);
		Process reports = TestSlaServer.start(config, ReportServer.class);
		try {
			assertTrue(reports.waitFor(60, TimeUnit.SECONDS));
			assertEquals(1, reports.exitValue());
			// no row of the run, or an interrupted one (status 1) that the next start deletes
			List status = TestSlaServer.query("select status from slm_slarepschedule where report_id = 3", new Object[0]);
			assertFalse(status.toString(), status.contains("2"));
		} finally {
			reports.destroy();
			resources = new ServiceStarter();
			resources.init(null, new String[0]);
			resources.start();
			slas.deleteSla(8801);
		}
	}
}
