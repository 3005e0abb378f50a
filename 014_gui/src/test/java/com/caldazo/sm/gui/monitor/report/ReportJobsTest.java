/*
 * Runs the report jobs of the SLA monitor end to end on a real desktop. Setup copies the config
 * tree into target/test-config/report and writes the desktop, preference and report settings
 * there. It points the browser command at a script that records each address, starts the
 * middleware and the resource, KQI model and report servers, seeds two models and one snapshot
 * row, and launches the desktop. The tests open report menus built from a KQI context, then check
 * the parameters of the address the browser received and the page that address serves. Tests run
 * in name order because job5 stops the report server, so it has to run last.
 */
package com.caldazo.sm.gui.monitor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopMain;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.report.config.ReportGUIMenuItem;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.dialog.ReportContextDialog;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.caldazo.sm.report.client.reportclient.CTReportManager;
import com.caldazo.sm.report.server.ReportServer;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * The report jobs of the SLA monitor on the desktop started by CTDesktopMain with the Reports
 * add-in, next to the middleware, the resource manager stand-in, the KQI model server and the
 * report tool stand-in in this JVM (its reports of config/service/dom/report.properties, the
 * default of RpAvail only); the browser command writes the address it is given to a file. The KQI
 * of the report menus is CELL-001 of RpAvail (value 93 stored in kqi_snapshot), as the KQI menus of
 * the monitor put it into their context.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportJobsTest {

	/**
	 * This is the start of the KQI interval. The snapshot spans START to START + 900000 (15
	 * minutes), and the context spans the hour up to START + 3600000.
	 */
	private static final long START = 1709287200000L; // 2024-03-01 10:00 UTC

	/**
	 * This is the working config directory the configuration manager is pointed at, written over
	 * freely because it is a copy.
	 */
	private static File config;

	/**
	 * The browser script appends each address to this file, and opened() empties it after each
	 * read.
	 */
	private static File urls;

	/**
	 * These servers are started in setup and shut down in stop(). job5 sets reports to null after
	 * shutting it down itself, so stop() skips it.
	 */
	private static com.caldazo.sm.rm.server.ServiceStarter resources;

	private static com.caldazo.sm.kqims.server.kqimodel.ServiceStarter models;

	private static ReportServer reports;

	private static CTDesktopFrame desktop;

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		config = new File("target/test-config/report");
		// The config tree is copied so that the property files below overwrite the copies and
		// never the source config.
		copy(Paths.get("config"), config.toPath());
		DesktopFixture.write(new File(config, "desktop/default.properties"),
				"com.caldazo.desktop.applications=resources.gui.desktop.apps.Monitor\n"
						+ "com.caldazo.desktop.addins=resources.gui.desktop.addins.Reports\n");
		DesktopFixture.write(new File(config, "prefs/default.properties"), "com.caldazo.prefs.dir="
				+ new File(config, "prefs").getAbsolutePath() + "\n");
		// Two reports, values and daily, apply to every model (*). Only daily has a default,
		// RpAvail, which is why RpDrops shows an empty default group in job2.
		DesktopFixture.write(new File(config, "service/dom/report.properties"), "report.http.host=127.0.0.1\n"
				+ "report.http.port=0\nreport.ids=values,daily\nreport.values.name=KQI values\nreport.values.type=2\n"
				+ "report.values.content=values\nreport.values.models=*\nreport.values.default=\n"
				+ "report.daily.name=KQI summary per resource\nreport.daily.type=2\nreport.daily.content=summary\n"
				+ "report.daily.models=*\nreport.daily.default=RpAvail\n");
		// This is set before anything starts, so the servers and desktop launched below read the
		// copied config.
		System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, config.getPath());
		urls = new File(config, "urls.txt");
		// The file is deleted so that opened() sees only addresses written during this run.
		urls.delete();
		File browser = new File(config, "browser.sh");
		// The script appends its first argument to urls, so each address handed to the browser
		// command ends up in that file.
		Files.write(browser.toPath(), ("echo \"$1\" >> " + urls.getAbsolutePath() + "\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("com.caldazo.browser.cmd", "/bin/sh " + browser.getAbsolutePath() + " #u");

		TestMiddleware.start();
		// Rows from an earlier run are removed before the two models are created again under the
		// same names.
		execute("DELETE FROM kqi_snapshot WHERE pkuid LIKE 'RpJobs%'");
		execute("DELETE FROM sa_hst_kqimodel WHERE modelname IN ('RpAvail', 'RpDrops')");
		resources = new com.caldazo.sm.rm.server.ServiceStarter();
		resources.init(null, new String[0]);
		resources.start();
		models = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		models.init(null, new String[0]);
		models.start();
		KqiModelKey avail = model("RpAvail");
		model("RpDrops");
		// One snapshot for RpAvail on resource 1 at rollup 1, with value 93 over the first 15
		// minutes of the hour. It is the single value the daily report page later shows.
		execute("INSERT INTO kqi_snapshot (pkuid, modelpkuid, starttime, endtime, resid1, rollupid, value, accuracy)"
				+ " VALUES ('RpJobs1', ?, ?, ?, 1, 1, 93, 100)", avail.getPrimaryKey(), new Timestamp(START),
				new Timestamp(START + 900000));
		reports = new ReportServer();
		reports.init(null, new String[0]);
		reports.start();

		// The jobs start only after the desktop frame is showing.
		CTDesktopMain.main(new String[0]);
		desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return desktop.isShowing();
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		if (reports != null) {
			// Each server is shut down if it was started, in reverse order of starting, and the
			// middleware they use stops last.
			reports.shutdown();
		}
		if (models != null) {
			models.shutdown();
		}
		if (resources != null) {
			resources.shutdown();
		}
		TestMiddleware.stop();
	}

	@Test
	public void job1_theReportMenuOfAKqiListsItsReportsAndOpensTheDefaultOneWithTheKqisParameters() throws Exception {
		final ReportContextDialog dialog = open(new ReportMenu(kqi("RpAvail")));
		// The All Reports group lists both configured reports, while the Default report group
		// holds RpAvail's default only.
		assertEquals("[KQI summary per resource, KQI values]", group(dialog, "All Reports").toString());
		assertEquals("[KQI summary per resource]", group(dialog, "Default report").toString());
		choose(dialog, "KQI summary per resource");

		// The daily report's address carries the context from kqi(): model, resource, type,
		// customer, the customer and SLA names joined by a colon, and a topology with the resource
		// between two wildcards.
		Map params = opened("/report/daily");
		assertEquals("RpAvail", params.get("NameOfKQI"));
		assertEquals("CELL-001", params.get("ResourceName"));
		assertEquals("Cell", params.get("ResourceType"));
		assertEquals("ACME", params.get("NameOfCustomer"));
		assertEquals("ACME:Gold", params.get("NameOfCustomer&&Service"));
		assertEquals("*,CELL-001,*", params.get("ResourceGroup"));
		// The begin and end times are formatted with the pattern the address carries, so the check
		// holds for any time zone or locale of the test machine.
		String format = (String) params.get("reportTimeFormat");
		assertEquals(new java.text.SimpleDateFormat(format).format(new Date(START)), params.get("BeginTime"));
		assertEquals(new java.text.SimpleDateFormat(format).format(new Date(START + 3600000)), params.get("EndTime"));
		assertEquals(params.get("BeginTime"), params.get("StartTime Range"));
		// the page of the report tool: the one value of CELL-001 in that hour
		String page = page();
		// The report shows one resource and one row whose three values are all 93, the only
		// snapshot in that hour.
		assertTrue(page, page.contains("resources 1</p>"));
		assertTrue(page, page.contains("<tr><td>1</td><td>1</td><td>93</td><td>93</td><td>93</td></tr>"));
	}

	@Test
	public void job2_aModelWithoutDefaultReportListsItsReportsOnly() throws Exception {
		ReportContextDialog dialog = open(new ReportMenu(kqi("RpDrops")));
		assertEquals("[KQI summary per resource, KQI values]", group(dialog, "All Reports").toString());
		assertEquals("[]", group(dialog, "Default report").toString());
		cancel(dialog);
	}

	@Test
	public void job3_theReportConfigurationSavesTheReportsOfTheModelAndItsDefault() throws Exception {
		// The item is built for RpDrops's model and clicked with later(), so this thread can wait
		// for the dialog it opens, found by title.
		final ReportGUIMenuItem item = new ReportGUIMenuItem(kqi("RpDrops").getKQIModel());
		assertTrue(item.isEnabled());
		DesktopFixture.later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		final CTDialog dialog = (CTDialog) waitForDialog("Report Configuration - RpDrops");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTable table = (JTable) DesktopFixture.find(dialog.getContentPane(), JTable.class).get(0);
				// Each row reads name|associated|default. Both reports start associated with
				// RpDrops, and neither is its default.
				assertEquals("KQI values|true|false", row(table, 0));
				assertEquals("KQI summary per resource|true|false", row(table, 1));
				// only the values report, and it is the default
				table.setValueAt(Boolean.FALSE, 1, 1);
				table.setValueAt(Boolean.TRUE, 0, 2);
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
				assertTrue(!dialog.isShowing());
			}
		});
		CTReportManager manager = CTReportManager.getReportManager();
		KqiModelKey key = (KqiModelKey) kqi("RpDrops").getKQIModel().getModelKey();
		// The saved choice is read back through the report manager: values becomes RpDrops's
		// default and its only association.
		assertEquals("KQI values", manager.getDefaultReport("KQI", key).getExtName());
		assertEquals("[KQI values]", manager.getAssocReport(null, "KQI", key).values().toString());
		// the other model keeps both reports
		key = (KqiModelKey) kqi("RpAvail").getKQIModel().getModelKey();
		assertEquals(2, manager.getAssocReport(null, "KQI", key).size());
	}

	@Test
	public void job4_theOpenReportAddInListsEveryReportAndOpensTheChosenOne() throws Exception {
		// The add-in item opens the same dialog without a KQI context, so the address carries only
		// the report name.
		final JMenuItem item = addInItem("Open Report...");
		DesktopFixture.later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		ReportContextDialog dialog = (ReportContextDialog) DesktopFixture.waitForWindow(ReportContextDialog.class);
		waitForList(dialog);
		assertEquals("[KQI summary per resource, KQI values]", group(dialog, "All Reports").toString());
		choose(dialog, "KQI values");
		Map params = opened("/report/values");
		assertEquals("{Report.ReportName=KQI values}", params.toString());
	}

	@Test
	public void job5_aStoppedReportToolGivesTheErrorDialogs() throws Exception {
		final ReportContextDialog dialog = open(new ReportMenu(kqi("RpAvail")));
		// The field is set to null after the shutdown so that stop() does not shut the server down
		// a second time.
		reports.shutdown();
		reports = null;
		DesktopFixture.later(new Runnable() {
			public void run() {
				select(dialog, "KQI values");
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
		// With the server down, choosing a report gives an error dialog and no address reaches the
		// browser script, so urls stays empty.
		closeMessage("Report", "The report could not be opened.");
		assertEquals(0, urls.length());

		final ReportGUIMenuItem item = new ReportGUIMenuItem(kqi("RpAvail").getKQIModel());
		DesktopFixture.later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		// The configuration item also reads from the report server, so opening it now gives the
		// read-or-save error.
		closeMessage("Report Configuration - RpAvail", "The reports of the report tool could not be read or saved.");
	}

	/**
	 * The context that the KQI menus of the monitor give the report items: the KQI (model,
	 * resource, type, topology, interval 10:00 - 11:00) of Gold (ACME), completed by ReportContext.
	 */
	private static Context kqi(String model) {
		KQICacheService cache = (KQICacheService) ServiceManager.getServiceManager().lookupService(KQICacheService.class);
		// The context is built without an application frame and filled with the keys that the
		// monitor's KQI menus set. ReportContext.validate then completes it before any menu reads
		// it.
		Context context = Context.buildContext((com.caldazo.gui.desktop.application.CTApplicationFrame) null);
		context.setContext(Context.KQI_MDL, cache.getCachedKQIModel(model));
		context.setContext(Context.KQI_RT, RTCache.getInstance().getResourceType("Cell"));
		context.setContext(Context.KQI_RES_NAMES, new String[] { "CELL-001" });
		context.setContext(Context.GI, "CELL-001");
		context.setContext(Context.KQI_START_TIME, new Date(START));
		context.setContext(Context.KQI_END_TIME, new Date(START + 3600000));
		context.setContext(Context.CUSTOMER_NAME, "ACME");
		context.setContext(Context.SLA_NAME, "Gold");
		context.setContext(Context.SLA_ID, Long.valueOf(1));
		ReportContext.validate(context);
		return context;
	}

	/**
	 * Clicks the menu item and waits for its report list.
	 */
	private static ReportContextDialog open(final JMenuItem item) throws Exception {
		// Swing's doClick has no effect on a disabled item, so asserting enabled first makes the
		// test fail at once instead of timing out while waiting.
		assertTrue(item.isEnabled());
		DesktopFixture.later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		ReportContextDialog dialog = (ReportContextDialog) DesktopFixture.waitForWindow(ReportContextDialog.class);
		waitForList(dialog);
		return dialog;
	}

	private static void waitForList(final ReportContextDialog dialog) throws Exception {
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// The dialog fills its group combo after it shows, and the list is ready once both
				// groups are present.
				return ((JComboBox) DesktopFixture.find(dialog.getContentPane(), JComboBox.class).get(0)).getItemCount() == 2;
			}
		});
	}

	/**
	 * The names the dialog lists in that group.
	 */
	private static List group(final ReportContextDialog dialog, final String group) throws Exception {
		final List names = new ArrayList();
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				((JComboBox) DesktopFixture.find(dialog.getContentPane(), JComboBox.class).get(0)).setSelectedItem(group);
				JList list = (JList) DesktopFixture.find(dialog.getContentPane(), JList.class).get(0);
				for (int i = 0; i < list.getModel().getSize(); i++) {
					names.add(list.getModel().getElementAt(i).toString());
				}
			}
		});
		return names;
	}

	/**
	 * This runs on the caller's thread, so callers use it inside onEdt or later(). A name that is
	 * not found leaves the selection unchanged.
	 */
	private static void select(ReportContextDialog dialog, String name) {
		JList list = (JList) DesktopFixture.find(dialog.getContentPane(), JList.class).get(0);
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (name.equals(list.getModel().getElementAt(i).toString())) {
				list.setSelectedIndex(i);
			}
		}
	}

	/**
	 * Selects the report of the shown group and presses OK.
	 */
	private static void choose(final ReportContextDialog dialog, final String name) throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				select(dialog, name);
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
				assertTrue(!dialog.isShowing());
			}
		});
	}

	private static void cancel(final ReportContextDialog dialog) throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				DesktopFixture.button(dialog.getContentPane(), "Cancel").doClick();
			}
		});
	}

	/**
	 * The parameters of the next address the browser was given, whose path must be the one given.
	 */
	private static Map opened(String path) throws Exception {
		// The file is polled up to 100 times, 50 ms apart (5 s in all), because the address is
		// written after OK returns.
		for (int i = 0; i < 100 && urls.length() == 0; i++) {
			Thread.sleep(50);
		}
		String url = new String(Files.readAllBytes(urls.toPath()), StandardCharsets.UTF_8).trim();
		// The file is emptied so the next call waits for a new address, and lastUrl keeps this one
		// for page().
		Files.write(urls.toPath(), new byte[0]);
		URL address = new URL(url);
		lastUrl = address;
		assertEquals(url, path, address.getPath());
		Map params = new TreeMap();
		// Each pair is split at its first '=' only, and both sides are URL-decoded. The TreeMap
		// keeps keys sorted, which makes the toString check in job4 stable.
		String[] pairs = address.getQuery().split("&");
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = pairs[i].split("=", 2);
			params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
		}
		return params;
	}

	private static URL lastUrl;

	/**
	 * Fetches the page served at the last opened address and reads it as UTF-8.
	 */
	private static String page() throws Exception {
		InputStream in = lastUrl.openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * Searches the desktop's Add-ins menu for an item with this exact text. Null menus and null
	 * items, such as separators, are skipped.
	 */
	private static JMenuItem addInItem(String text) {
		for (int i = 0; i < desktop.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = desktop.getJMenuBar().getMenu(i);
			if (menu != null && "Add-ins".equals(menu.getText())) {
				for (int j = 0; j < menu.getItemCount(); j++) {
					if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
						return menu.getItem(j);
					}
				}
			}
		}
		throw new AssertionError("no add-in item " + text);
	}

	private static Window waitForDialog(final String title) throws Exception {
		final Window[] found = new Window[1];
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// Any showing dialog with the exact title counts; if several match, the last one
				// in the window list is kept.
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i] instanceof java.awt.Dialog && windows[i].isShowing()
							&& title.equals(((java.awt.Dialog) windows[i]).getTitle())) {
						found[0] = windows[i];
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/**
	 * Waits for the message dialog of that title, checks its text and closes it.
	 */
	private static void closeMessage(final String title, final String text) throws Exception {
		final CTMessageDialog dialog = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals(title, dialog.getTitle());
				// Message text may sit in a text component or in a label, so both kinds are
				// gathered and joined with '|' before the expected text is searched for.
				List labels = DesktopFixture.find(dialog, JTextComponent.class);
				labels.addAll(DesktopFixture.find(dialog, javax.swing.JLabel.class));
				String all = "";
				for (int i = 0; i < labels.size(); i++) {
					Object c = labels.get(i);
					all += (c instanceof JTextComponent ? ((JTextComponent) c).getText() : ((javax.swing.JLabel) c).getText()) + "|";
				}
				assertTrue(all, all.contains(text));
				// dispose closes the message without pressing any of its buttons.
				dialog.dispose();
			}
		});
	}

	private static String row(JTable table, int row) {
		return table.getValueAt(row, 0) + "|" + table.getValueAt(row, 1) + "|" + table.getValueAt(row, 2);
	}

	private static KqiModelKey model(String name) throws Exception {
		SimpleKqiModelValue value = new SimpleKqiModelValue();
		value.setModelName(name);
		value.setResourceTypeKey(new ResourceTypeKey("Cell"));
		value.setRollupId(Integer.valueOf(1));
		// Creates the model on resource type Cell at rollup 1 through the KQI model management
		// session. It returns the model's key, whose primary key the snapshot row references.
		return ((KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("KQIMODEL",
				"Management", "DEFAULT")).createKqiModel(value);
	}

	private static void execute(String sql, Object... parameters) throws Exception {
		// Opens the default connection, binds the parameters by position starting at 1, and closes
		// the connection even when the statement fails.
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

	private static void copy(Path from, Path to) throws Exception {
		Iterator files = Files.walk(from).iterator();
		while (files.hasNext()) {
			Path p = (Path) files.next();
			// Files.walk visits each directory before its contents, so a file's target directory
			// already exists when the file is copied. Existing files are replaced, so a rerun
			// overwrites the previous copy.
			Path target = to.resolve(from.relativize(p).toString());
			if (Files.isDirectory(p)) {
				Files.createDirectories(target);
			} else {
				Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
