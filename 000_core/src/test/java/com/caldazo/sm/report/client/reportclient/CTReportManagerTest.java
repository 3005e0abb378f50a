/*
 * Starts the middleware, the resource and model servers and the KQI model TestRpAvail once, stores
 * five snapshot rows and points the browser command at a temporary shell script that appends each
 * address it gets to a temporary file. Every test gets a freshly started ReportServer. The first
 * test lists the model's reports and views two of them; openedPage waits for the address in the
 * file, empties the file and fetches the page. The second expects no reports for an unknown model,
 * then shuts the report tool down and expects errors.
 */
package com.caldazo.sm.report.client.reportclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.report.om.ReportKey;
import com.caldazo.sm.report.server.ReportServer;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * The report connector, called as the monitor's ReportService calls it, with the report tool
 * stand-in started as its main starts it (reports of config/service/dom/report.properties): the
 * reports of a KQI model, its default report, and a report opened in the browser (the browser
 * command writes the address to a file) whose page is computed from the values the engines stored
 * in kqi_snapshot (PostgreSQL of config/db/setup).
 */
public class CTReportManagerTest {

	private static final long START = 1709287200000L; // 2024-03-01 10:00 UTC

	/**
	 * It formats in the default time zone, so the BeginTime and EndTime strings are local times.
	 */
	private static final SimpleDateFormat TIMES = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private static com.caldazo.sm.rm.server.ServiceStarter resources;

	private static com.caldazo.sm.kqims.server.kqimodel.ServiceStarter models;

	private static KqiModelKey model;

	private static File urls;

	private ReportServer server;

	@BeforeClass
	public static void startServersAndStoreValues() throws Exception {
		TestMiddleware.start();
		execute("DELETE FROM sa_hst_kqimodel WHERE modelname LIKE 'TestRp%'");
		execute("DELETE FROM kqi_snapshot WHERE pkuid LIKE 'TestRp%'");
		resources = new com.caldazo.sm.rm.server.ServiceStarter();
		resources.init(null, new String[0]);
		resources.start();
		models = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		models.init(null, new String[0]);
		models.start();
		SimpleKqiModelValue value = new SimpleKqiModelValue();
		value.setModelName("TestRpAvail");
		value.setResourceTypeKey(new ResourceTypeKey("Cell"));
		value.setRollupId(Integer.valueOf(1));
		model = ((KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("KQIMODEL",
				"Management", "DEFAULT")).createKqiModel(value);
		// Resource 1 gets 90, 94 and 92 in minutes 0 to 45 and 10 from minute 60 to 75; resource 2
		// gets 50 from minute 15.
		store("TestRp1", 1, 0, 90);
		store("TestRp2", 1, 15, 94);
		store("TestRp3", 1, 30, 92);
		store("TestRp4", 1, 60, 10);
		store("TestRp5", 2, 15, 50);
		urls = File.createTempFile("urls", ".txt");
		File script = File.createTempFile("browser", ".sh");
		// The script appends its first argument to the urls file.
		Files.write(script.toPath(), ("echo \"$1\" >> " + urls + "\n").getBytes(StandardCharsets.UTF_8));
		// The browser command runs the script with /bin/sh; openedPage then finds the page address
		// in the urls file.
		System.setProperty("com.caldazo.browser.cmd", "/bin/sh " + script + " #u");
	}

	@AfterClass
	public static void stopServers() {
		// Null when the setup failed before the server was made.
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
		// A new server per test is needed, because the second test shuts its server down.
		server = new ReportServer();
		server.init(null, new String[0]);
		server.start();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.shutdown();
		}
	}

	private static void store(String key, int resource, int minute, double value) throws Exception {
		// Every row has rollup 1, accuracy 100 and a 15-minute interval.
		execute("INSERT INTO kqi_snapshot (pkuid, modelpkuid, starttime, endtime, resid1, rollupid, value, accuracy)"
				+ " VALUES (?, ?, ?, ?, ?, 1, ?, 100)", key, model.getPrimaryKey(), time(minute), time(minute + 15),
				Integer.valueOf(resource), Double.valueOf(value));
	}

	private static Timestamp time(int minutes) {
		return new Timestamp(START + minutes * 60 * 1000L);
	}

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

	/**
	 * @return the page of the next address the browser was given
	 */
	private static String openedPage() throws Exception {
		// Waits at most 100 × 50 ms = 5 s for an address; if none came, the empty string makes new
		// URL throw.
		for (int i = 0; i < 100 && urls.length() == 0; i++) {
			Thread.sleep(50);
		}
		String url = new String(Files.readAllBytes(urls.toPath()), StandardCharsets.UTF_8).trim();
		// Emptying the file makes the next call wait for a new address instead of reading the old
		// one.
		Files.write(urls.toPath(), new byte[0]);
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	@Test
	public void reportsOfAModelAndItsDefaultReportOpenWithTheValuesOfItsResources() throws Exception {
		CTReportManager manager = CTReportManager.getReportManager();
		assertTrue(manager.isEnabled());
		assertEquals("{2:values=KQI values, 2:daily=KQI summary per resource}",
				manager.getAssocReport(null, "KQI", model).toString());
		assertEquals("KQI summary per resource", manager.getDefaultReport("KQI", model).getExtName());
		Map all = manager.getAllReports(null);
		assertEquals(2, all.size());

		Map params = new HashMap();
		params.put("NameOfKQI", "TestRpAvail");
		params.put("ResourceName", "CELL-001");
		params.put("ResourceType", "Cell");
		params.put("BeginTime", TIMES.format(time(0)));
		params.put("EndTime", TIMES.format(time(60)));
		params.put("reportTimeFormat", "yyyy-MM-dd HH:mm");
		manager.viewReport((ReportKey) manager.getDefaultReport("KQI", model).getEntityKey(), params);
		String page = openedPage();
		assertTrue(page, page.contains("resources 1</p>"));
		// The row for resource 1 counts 3 values: TestRp4, which ends at minute 75, is left out of
		// the window 0 to 60.
		assertTrue(page, page.contains("<tr><td>1</td><td>3</td><td>90</td><td>92</td><td>94</td></tr>"));
		assertTrue(page, page.contains("<th>NameOfKQI</th><td>TestRpAvail</td>"));

		// Without ResourceName the report covers every resource: 90 of resource 1, 50 of resource
		// 2 and 4 values in all.
		params.remove("ResourceName");
		manager.viewReport(new ReportKey("values", 2), params);
		page = openedPage();
		assertTrue(page, page.contains("every resource"));
		assertTrue(page, page.contains("<td>1</td><td>90</td>") && page.contains("<td>2</td><td>50</td>"));
		assertTrue(page, page.contains("4 values"));
	}

	@Test
	public void unknownModelHasNoReportsAndAStoppedReportToolOpensNone() throws Exception {
		CTReportManager manager = CTReportManager.getReportManager();
		KqiModelKey unknown = new KqiModelKey("no-such-model");
		assertEquals(0, manager.getAssocReport(null, "KQI", unknown).size());
		assertNull(manager.getDefaultReport("KQI", unknown));

		server.shutdown();
		server = null;
		try {
			// With the report tool stopped, viewing throws ReportConnectorException naming the
			// report.
			manager.viewReport(new ReportKey("values", 2), "KQI values");
			fail("report tool stopped");
		} catch (ReportConnectorException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("values"));
		}
		try {
			// Listing all reports of a stopped tool throws OMException.
			manager.getAllReports(null);
			fail("report tool stopped");
		} catch (OMException e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("report"));
		}
	}
}
