/*
 * Drives the SLA monitor end to end through its Swing desktop, one user task per test, against
 * running servers: start() copies and rewrites the configuration, clears rows of earlier runs from
 * the database, starts the in-process services, launches the SLA server and the event broker as
 * child JVMs, adds three SLAs and saves Gold as the list of the last session, and stop() tears all
 * of it down in reverse order. The tests run in name order and share static state, so each relies
 * on the ones before it: job2 adds the SLAs that later rows count, job8 deletes Copper and jobD3
 * shuts the drilldown server down. By that order job91 and job92 run before job9_, since '1' and
 * '2' sort before '_', and the jobD tests run last. Snapshots reach the servers through SendKqi,
 * and the checks read Swing components on the event thread, polling until the GUI catches up;
 * helpers flatten tables into '|'-joined strings so that whole views compare as lists.
 */
package com.caldazo.sm.gui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopMain;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.dialog.async.AsyncProgressDialog;
import com.caldazo.gui.pref.CTUISerializationTool;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.prefs.service.UIPreferenceService;
import com.caldazo.prefs.ui.dialog.PreferenceDialog;
import com.caldazo.slm.ceb.ui.ClientEventBrokerService;
import com.caldazo.slm.sla.common.spi.util.DebugCodes;
import com.caldazo.slm.sla.slam.server.SlaServer;
import com.caldazo.slm.sla.slam.server.TestSlaServer;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.sm.gui.cache.monitor.BusinessKey;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.sm.drilldown.server.DrilldownServer;
import com.caldazo.sm.gui.cache.monitor.KQIManager;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownPanel;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseTabbedPanel;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownTreeTable;
import com.caldazo.sm.gui.monitor.preference.DiagnosePreference;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;
import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserDialog;
import com.caldazo.sm.gui.monitor.detail.resource.ResourceMenuItem;
import com.caldazo.sm.gui.monitor.resource.treetable.ContractedKQINode;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTable;
import com.caldazo.sm.gui.monitor.sqm.query.QueryBuilderPanel;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.SQMTreeTable;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.gui.monitor.desktop.MonitorUIApplication;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.kqi.ContractKQIDialog;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITreeTable;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelPanel;
import com.caldazo.sm.gui.monitor.detail.monitoring.dialog.ScopedKQIDialog;
import com.caldazo.sm.gui.monitor.panel.find.dialog.FindDialog;
import com.caldazo.sm.gui.monitor.slaevent.SlaMonitorDialog;
import com.caldazo.sm.gui.monitor.slaevent.table.EventCache;
import com.caldazo.sm.gui.monitor.slaevent.table.SlaEventEntity;
import com.caldazo.sm.gui.monitor.slaevent.table.SlaEventTable;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;
import com.caldazo.sm.gui.monitor.tests.MonitorConsole;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * The jobs of the SLA monitor, in the order a user meets them, on the desktop started by
 * CTDesktopMain with the monitor's bundle, next to the servers of the earlier issues: middleware,
 * resource manager stand-in and KQI model server in this JVM, the SLA server and the client event
 * broker in JVMs of their own (PostgreSQL of config/db/setup, sample SLA Gold of ACME on CELL-001).
 * The test adds the SLAs Platinum (ACME, CELL-002), Tin (of an unknown party) and Copper (ACME, on
 * an unknown KQI model).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorJobsTest {

	/**
	 * Milliseconds in one minute; every time offset in the tests is a count of minutes multiplied
	 * by this.
	 */
	private static final long MINUTE = 60000;

	/**
	 * Current time rounded down to a whole minute by integer division, e.g. 125000 ms gives 125000
	 * / 60000 = 2, times 60000 = 120000; kqi() places every snapshot window relative to this
	 * value, so all windows of one run lie on the same minute grid.
	 */
	private static final long NOW = System.currentTimeMillis() / MINUTE * MINUTE;

	/**
	 * Working copy of the configuration under target; start() writes its property files into it,
	 * the SLA server and the broker JVM are given it, and the broker log lands in it.
	 */
	private static File config;

	/**
	 * Started in start() after the middleware and shut down last of the servers in stop().
	 */
	private static com.caldazo.sm.rm.server.ServiceStarter resourceManager;

	/**
	 * KQI model server; the sessions looked up in start() and storeDrilldownSample() create their
	 * models through it.
	 */
	private static com.caldazo.sm.kqims.server.kqimodel.ServiceStarter models;

	/**
	 * Child JVM of the SLA server, stopped through TestSlaServer.stop in stop().
	 */
	private static Process slaServer;

	/**
	 * Child JVM of the client event broker; job4 kills it and replaces it with a fresh process, so
	 * this field always holds the latest one.
	 */
	private static Process broker;

	/**
	 * Session on the SLA server used to save the added SLAs and, in job4, to poll the server's
	 * debug dump of SLA states.
	 */
	private static SlaManagementLocal slas;

	/**
	 * Desktop frame the detail windows and panels are searched in.
	 */
	private static CTDesktopFrame desktop;

	/**
	 * Drilldown server of this JVM; jobD3 shuts it down and sets this to null so that stop() does
	 * not shut it down again.
	 */
	private static DrilldownServer drilldown;

	/**
	 * Monitor application looked up from the desktop; frame() and the preferences action of jobD2
	 * come from it.
	 */
	private static MonitorUIApplication monitor;

	/**
	 * Sets up everything the tests share, in an order where each step needs the ones before it:
	 * files, database cleanup, in-process services, the SLA server and its SLAs, the broker, then
	 * the desktop.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Skips the whole class, instead of failing it, when no display is available.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		config = new File("target/test-config/monitor");
		// The tests change only this copy, so the source configuration is never written to.
		copy(Paths.get("config"), config.toPath());
		// The desktop offers only the Monitor and Alarms applications and loads no add-ins.
		DesktopFixture.write(new File(config, "desktop/default.properties"),
				"com.caldazo.desktop.applications=resources.gui.desktop.apps.Monitor, resources.gui.desktop.apps.Alarms\n"
				+ "com.caldazo.desktop.addins=\n");
		DesktopFixture.write(new File(config, "prefs/default.properties"), "com.caldazo.prefs.dir="
				+ new File(config, "prefs").getAbsolutePath() + "\n");
		DesktopFixture.write(new File(config, "service/dom/ceb.properties"), "ceb.batch.size=5\nceb.batch.threshold=2\n"
				+ "ceb.batch.flush.period=200\nceb.batch.default.sleep=100\nceb.heartbeat.frequency=1000\n");
		// The SQM limit of 2 is what job92 meets: of the three KQIs its query finds, only two are
		// added.
		DesktopFixture.write(new File(config, "service/dom/slamonitor.properties"), "slamonitor.sqm.maxdisplaykqi=2\n"
				+ "slamonitor.drilldown.delay=200\n");
		// Removes the prefs directory of the copy with everything in it, so no monitor preferences
		// of an earlier run are found.
		deleteAll(new File(config, "prefs"));
		TestSlaServer.configure("monitor", "com.caldazo.slm.sla.eval.cache.flush=15\n" + TestSlaServer.PUBLISHERS);
		// Removes the evaluation cache file of the SLA server in the copy before the server starts
		// on it.
		new File(config, "slaeval.cache").delete();
		// Deletes the three SLAs this class adds, by their ids 61 to 63, so that saveSla below
		// creates them again on every run.
		TestSlaServer.query("delete from slm_sla where sla_id in (61, 62, 63) returning version_id", new Object[0]);
		// Removes the model created below, so that createKqiModel does not meet the one of an
		// earlier run.
		TestSlaServer.query("delete from sa_hst_kqimodel where modelname = 'CellAvailability' returning modelname",
				new Object[0]);

		// Middleware first; the resource manager, the model server and the session lookups below
		// come after it.
		TestMiddleware.start();
		resourceManager = new com.caldazo.sm.rm.server.ServiceStarter();
		resourceManager.init(null, new String[0]);
		resourceManager.start();
		models = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		models.init(null, new String[0]);
		models.start();
		// The model every SLA clause and every kqi() snapshot refers to: resource type Cell at
		// rollup 1.
		SimpleKqiModelValue model = new SimpleKqiModelValue();
		model.setModelName("CellAvailability");
		model.setResourceTypeKey(new ResourceTypeKey("Cell"));
		model.setRollupId(Integer.valueOf(1));
		model.setUnit(Integer.valueOf(4));
		model.setCategory("Availability");
		((KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("KQIMODEL", "Management",
				"DEFAULT")).createKqiModel(model);
		// The drilldown sample is stored before its server starts, so the rows are already in the
		// tables when it is first asked.
		storeDrilldownSample();
		drilldown = new DrilldownServer();
		drilldown.init(null, new String[0]);
		drilldown.start();

		// The SLA server runs in its own JVM on the configuration copy; lookup() then gives the
		// session used to add the SLAs.
		slaServer = TestSlaServer.start(config, SlaServer.class);
		slas = TestSlaServer.lookup();
		// Platinum is monitored on CELL-002; it is the SLA the Find text "lat" matches in job5 and
		// the one job6's CELL-002 snapshot raises an event for.
		Sla platinum = TestSlaServer.sla(6101, 61, "Platinum", Lifecycle.MONITORED, "Availability", "CELL-002");
		platinum.setSupplier("NetCo");
		slas.saveSla(platinum);
		// Tin's customer is unknown, and job2 expects it to be left out of the contract tree
		// although it is added in the dialog.
		Sla tin = TestSlaServer.sla(6201, 62, "Tin", Lifecycle.UNDER_DEFINITION, "Availability", "CELL-003");
		tin.setCustomer("Nobody");
		tin.setSupplier("NetCo");
		slas.saveSla(tin);
		// Copper's only clause names a model that does not exist, so its row stays at 0/0/0/0 in
		// every later check.
		Sla copper = TestSlaServer.sla(6301, 63, "Copper", Lifecycle.UNDER_DEFINITION, "Availability", "CELL-003");
		copper.setSupplier("NetCo");
		((SlaClause) copper.getClauses().get(0)).setKqiModelName("NoSuchModel");
		slas.saveSla(copper);
		// The broker starts last, after the SLA server it serves.
		broker = startBroker();

		// Starts the desktop in this JVM and waits until its frame is showing before the monitor
		// application is looked up.
		CTDesktopMain.main(new String[0]);
		desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return desktop.isShowing();
			}
		});
		monitor = (MonitorUIApplication) CTDesktopToolkit.getDesktopToolkit().getApplicationManager()
				.lookupApplication(MonitorUIApplication.class);
		// the monitor was last closed with Gold in it
		ArrayList saved = new ArrayList();
		// The list is written after the desktop starts and before job1 opens the monitor, so the
		// first opening restores Gold alone; job7 reads the same preference key back.
		saved.add(key("ACME", "Gold"));
		new UIPreferenceService().savePreference("slamonitor", "slas", CTUISerializationTool.serialize(saved));
	}

	/**
	 * Releases the servers in the reverse order of start(); each null check covers a start() that
	 * ended early, e.g. by the headless assumption, and the drilldown server already shut down in
	 * jobD3.
	 */
	@AfterClass
	public static void stop() throws Exception {
		if (broker != null) {
			// Waits for the forced kill to finish, so the broker is gone before the SLA server and
			// middleware it talks to stop.
			broker.destroyForcibly().waitFor();
		}
		if (slaServer != null) {
			TestSlaServer.stop(slaServer);
		}
		if (drilldown != null) {
			drilldown.shutdown();
		}
		if (models != null) {
			models.shutdown();
		}
		if (resourceManager != null) {
			resourceManager.shutdown();
		}
		// Called even when start() was skipped; nothing here checks whether the middleware had
		// started.
		TestMiddleware.stop();
	}

	@Test
	public void job1_openingShowsTheProgressThenTheSlasOfLastTime() throws Exception {
		// Only clicks the desktop button; the progress dialog and the rows are awaited from the
		// test thread.
		open();
		// The progress dialog must be seen while it is showing, so this wait comes before the rows
		// are awaited.
		waitForProgress("Loading the SLA monitor");
		// Gold is the only SLA restored from the saved list, so its parents Internal and its
		// customer carry exactly its counts, 0/0/0/1.
		waitForRows("Internal|0/0/0/0|0/0/0/1|0", "ACME|0/0/0/0|0/0/0/1|0", "Gold|0/0/0/0|0/0/0/1|0");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("SLA Monitor", frame().getTitle());
				assertTrue(frame().isShowing());
			}
		});
	}

	@Test
	public void job2_discoveryAddsSlasUnderTheirCustomerAndLeavesOutUnknownParties() throws Exception {
		// Posted without waiting, so that the test thread can wait for the dialog the menu item
		// opens.
		DesktopFixture.later(new Runnable() {
			public void run() {
				menuItem("Add SLAs...").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return SlaMonitorDialog.getInstance() != null && SlaMonitorDialog.getInstance().isShowing();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				SlaMonitorDialog dialog = SlaMonitorDialog.getInstance();
				// The first two text fields of the dialog are taken as customer and SLA name; each
				// pair is typed and added in turn, then Monitor is pressed once for all three.
				List fields = DesktopFixture.find(dialog.getContentPane(), CTTextField.class);
				String[][] keys = { { "ACME", "Platinum" }, { "Nobody", "Tin" }, { "ACME", "Copper" } };
				for (int i = 0; i < keys.length; i++) {
					((JTextComponent) fields.get(0)).setText(keys[i][0]);
					((JTextComponent) fields.get(1)).setText(keys[i][1]);
					DesktopFixture.button(dialog.getContentPane(), "Add").doClick();
				}
				DesktopFixture.button(dialog.getContentPane(), "Monitor").doClick();
			}
		});
		// Parent rows add up their children column by column: Gold 0/0/0/1 plus Platinum 0/0/0/1
		// plus Copper 0/0/0/0 gives 0/0/0/2 on Internal and the customer, and Tin has no row.
		waitForRows("Internal|0/0/0/0|0/0/0/2|0", "ACME|0/0/0/0|0/0/0/2|0", "Gold|0/0/0/0|0/0/0/1|0",
				"Platinum|0/0/0/0|0/0/0/1|0", "Copper|0/0/0/0|0/0/0/0|0");
		// Three keys: Gold from the saved list plus Platinum and Copper; Tin is not among them.
		assertEquals(3, SlaManager.getInstance().getBusinessKeys().size());
	}

	@Test
	public void job3_liveStatesOfTheBrokerUpdateTheCells() throws Exception {
		// Value 0.97 for CELL-001 in the window from 60 to 45 minutes before NOW; it reaches the
		// GUI only through the broker.
		SendKqi.send(new KQISnapshot[] { kqi("CELL-001", 0.97, 60) });
		// Gold moves from 0/0/0/1 to 1/0/0/0 with one alarm, so the parents become 1/0/0/0 +
		// 0/0/0/1 = 1/0/0/1 with one alarm.
		waitForRows("Internal|0/0/0/0|1/0/0/1|1", "ACME|0/0/0/0|1/0/0/1|1", "Gold|0/0/0/0|1/0/0/0|1",
				"Platinum|0/0/0/0|0/0/0/1|0", "Copper|0/0/0/0|0/0/0/0|0");
		// The value 0.97 of the snapshot shows as 97 in the event row.
		assertEquals("[Major|Gold|CellAvailability|CELL-001|97]", events().toString());
	}

	@Test
	public void job4_aResyncAfterTheBrokerCameBackAppliesTheChangedStates() throws Exception {
		// Kills the broker, then waits until the client side reports its broker service inactive,
		// so the next snapshot is sent while the monitor cannot hear of it.
		broker.destroy();
		broker.waitFor();
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !ServiceManager.getServiceManager().lookupService(ClientEventBrokerService.class).isActive();
			}
		});
		// The state changes while the broker is down: 0.995 in the window from 45 to 30 minutes
		// before NOW.
		SendKqi.send(new KQISnapshot[] { kqi("CELL-001", 0.995, 45) });
		// Polls the SLA server's debug dump of SLA states until it contains the marker, at most
		// 300 rounds of 100 ms, about 30 s, so the later checks run only after the server's dump
		// has changed.
		for (int i = 0; slas.debug(DebugCodes.DEBUG_SLA_STATES, Long.valueOf(1001)).indexOf(":[CELL-001]:0:") < 0; i++) {
			assertTrue(i < 300);
			Thread.sleep(100);
		}
		// Two more seconds without a broker; Gold must still show the state of job3, since nothing
		// has reached the GUI yet.
		Thread.sleep(2000);
		assertTrue(rows().toString(), rows().contains("Gold|0/0/0/0|1/0/0/0|1"));

		// Starts a fresh broker; the rows below must change without any new snapshot being sent.
		broker = startBroker();
		// Gold now reads 0/0/1/0 with no alarm, so the parents read 0/0/1/0 + 0/0/0/1 = 0/0/1/1
		// and zero alarms.
		waitForRows("Internal|0/0/0/0|0/0/1/1|0", "ACME|0/0/0/0|0/0/1/1|0", "Gold|0/0/0/0|0/0/1/0|0",
				"Platinum|0/0/0/0|0/0/0/1|0", "Copper|0/0/0/0|0/0/0/0|0");
		// The event of job3 is replaced by a Clear at 99.5, the 0.995 sent while the broker was
		// down.
		assertEquals("[Clear|Gold|CellAvailability|CELL-001|99.5]", events().toString());
	}

	@Test
	public void job5_findShowsTheContractInTheTree() throws Exception {
		// Posted without waiting, so that the test thread can wait for the Find dialog.
		DesktopFixture.later(new Runnable() {
			public void run() {
				menuItem("Find...").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return FindDialog.getInstance() != null && FindDialog.getInstance().isShowing();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				FindDialog dialog = FindDialog.getInstance();
				((JTextComponent) DesktopFixture.find(dialog.getContentPane(), CTTextField.class).get(0)).setText("lat");
				DesktopFixture.button(dialog.getContentPane(), "Find").doClick();
				CTBasicTreeTable results = dialog.getResults();
				assertEquals(4, results.getRowCount());
				assertEquals("Contracts", results.getValueAt(0, 0).toString());
				assertEquals("Platinum", results.getValueAt(1, 0).toString());
				assertEquals("SLA", results.getValueAt(1, 1));
				// the SLA under its resource in the resource view
				assertEquals("Resources", results.getValueAt(2, 0).toString());
				assertEquals("Platinum", results.getValueAt(3, 0).toString());
				results.getTree().setSelectionRow(1);
				// A double click, click count 2, at a point inside the selected Platinum row; the
				// wait below then checks that the contract tree has selected Platinum.
				results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 20,
						2, false));
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				JTable tree = contracts();
				return tree.getSelectedRow() >= 0 && "Platinum".equals(tree.getValueAt(tree.getSelectedRow(), 0).toString());
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Closed here so that later tests find no Find dialog in their way.
				FindDialog.getInstance().closeDialog();
			}
		});
	}

	@Test
	public void job6_theEventTableKeepsTheNewestEventOfEachSlaAndRowsCanBeDeleted() throws Exception {
		// 0.98 on CELL-002 raises an event for Platinum next to the one of Gold, hence two rows.
		SendKqi.send(new KQISnapshot[] { kqi("CELL-002", 0.98, 60) });
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return events().size() == 2;
			}
		});
		assertTrue(events().toString(), events().contains("Major|Platinum|CellAvailability|CELL-002|98"));
		// both rows selected: the popup offers Delete alone
		final JPopupMenu menu = popup(eventTable(), 0, 1);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("[SLA clause, Delete]", items(menu).toString());
				// Delete empties the table and, as checked right after, the event cache behind it.
				item(menu, "Delete").doClick();
				assertEquals(0, eventTable().getRowCount());
			}
		});
		assertEquals(0, EventCache.getInstance().getEntities().length);
		// A new Gold snapshot, 0.95 from 30 to 15 minutes before NOW, gives a single row again.
		SendKqi.send(new KQISnapshot[] { kqi("CELL-001", 0.95, 30) });
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return events().size() == 1;
			}
		});
		assertEquals("[Major|Gold|CellAvailability|CELL-001|95]", events().toString());
		// a double click on the row opens the KQI window of its SLA on that KQI
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				eventTable().setRowSelectionInterval(0, 0);
				// A double press with the left button on the selected row.
				press(eventTable(), 0, 2, MouseEvent.BUTTON1);
			}
		});
		// Waits from the test thread for the KQI window, since the double press opens it
		// asynchronously.
		final ContractKQIDialog dialog = (ContractKQIDialog) waitForPanel(ContractKQIDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Individual KQIs: Gold (ACME)", dialog.getInternalFrame().getTitle());
				JTable kqis = (JTable) DesktopFixture.find(dialog, EvaluatedKQITreeTable.class).get(0);
				assertEquals("CellAvailability", String.valueOf(kqis.getValueAt(kqis.getSelectedRow(), 0)));
				// Closed so that job9 finds a single KQI window of its own.
				dialog.getInternalFrame().doDefaultCloseAction();
			}
		});
	}

	@Test
	public void job7_closingSavesTheSlasAndClearsTheCachesReopeningRestoresThem() throws Exception {
		// The contract table is kept so that, after reopening, the wait can tell the rebuilt table
		// from this one by identity.
		final JTable before = contracts();
		DesktopFixture.later(new Runnable() {
			public void run() {
				// Posted without waiting, so that the closing progress dialog can be awaited from
				// the test thread.
				frame().doDefaultCloseAction();
			}
		});
		waitForProgress("Closing the SLA monitor");
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// Closing is done only when the child controller is gone and the frame is hidden;
				// the caches are checked after that.
				return Controller.getCtrl().getChildController() == null && !frame().isShowing();
			}
		});
		// Closing empties the SLA cache and the event cache.
		assertEquals(0, SlaManager.getInstance().getBusinessKeys().size());
		assertEquals(0, EventCache.getInstance().getEntities().length);
		// The three monitored SLAs were saved on closing, in any order; Tin is not among them.
		List saved = (List) CTUISerializationTool.deserialize(new UIPreferenceService().loadPreference("slamonitor",
				"slas"));
		assertEquals(3, saved.size());
		assertTrue(saved.containsAll(Arrays.asList(new Object[] { key("ACME", "Gold"), key("ACME", "Platinum"),
				key("ACME", "Copper") })));

		// Reopening restores the saved SLAs into a new contract table, so the wait compares
		// identity rather than content.
		open();
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return frame().isShowing() && contracts() != before;
			}
		});
		// After reopening, Gold reads 1/0/0/0 from 0.95 and Platinum 1/0/0/0 from 0.98, so the
		// parents sum to 2/0/0/0 with two alarms.
		waitForRows("Internal|0/0/0/0|2/0/0/0|2", "ACME|0/0/0/0|2/0/0/0|2", "Gold|0/0/0/0|1/0/0/0|1",
				"Platinum|0/0/0/0|1/0/0/0|1", "Copper|0/0/0/0|0/0/0/0|0");
	}

	@Test
	public void job8_theConsoleDumpsTheCachesAndDeletesAnSla() throws Exception {
		// Posted without waiting, so that the console window can be awaited from the test thread.
		DesktopFixture.later(new Runnable() {
			public void run() {
				menuItem("Console").doClick();
			}
		});
		final MonitorConsole console = (MonitorConsole) DesktopFixture.waitForWindow(MonitorConsole.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTabbedPane tabs = (JTabbedPane) DesktopFixture.find(console.getContentPane(), JTabbedPane.class).get(0);
				List titles = new ArrayList();
				for (int i = 0; i < tabs.getTabCount(); i++) {
					titles.add(tabs.getTitleAt(i));
				}
				assertEquals("[Debug, SlaVersion, Contracted KQI, Adapter, KQI TEST, Traces]", titles.toString());
				// Stats then Contracts write their dumps into the debug field, which is read right
				// after.
				DesktopFixture.button(console.getContentPane(), "Stats").doClick();
				DesktopFixture.button(console.getContentPane(), "Contracts").doClick();
				String text = console.debugField.getText();
				// Three contracts, and the two events of job7's reopening still in the event
				// cache.
				assertTrue(text, text.contains("\nContract:3"));
				assertTrue(text, text.contains("SLA Event Cache Size=2"));
				assertTrue(text, text.contains("Platinum"));

				((JTextComponent) DesktopFixture.find((java.awt.Container) tabs.getComponentAt(1), CTTextField.class).get(0)).setText("63");
				// 63 is the id Copper was built with in start(), typed into the first text field
				// of the second tab; after Delete the expected rows lack Copper.
				DesktopFixture.button(console.getContentPane(), "Delete").doClick();
			}
		});
		waitForRows("Internal|0/0/0/0|2/0/0/0|2", "ACME|0/0/0/0|2/0/0/0|2", "Gold|0/0/0/0|1/0/0/0|1",
				"Platinum|0/0/0/0|1/0/0/0|1");
	}

	@Test
	public void job9_theKqiWindowOfAContractShowsItsKqisByCategoryAndFiltersTheirStates() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTable tree = contracts();
				// Finds the Gold row by its flattened text, which still reads 1/0/0/0 after job8.
				int row = rows().indexOf("Gold|0/0/0/0|1/0/0/0|1");
				java.awt.Rectangle cell = tree.getCellRect(row, 2, true);
				// A double click inside the third column of that row opens the KQI window of Gold.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !DesktopFixture.find(desktop, ContractKQIDialog.class).isEmpty();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ContractKQIDialog dialog = (ContractKQIDialog) DesktopFixture.find(desktop, ContractKQIDialog.class).get(0);
				assertEquals("Individual KQIs: Gold (ACME)", dialog.getInternalFrame().getTitle());
				JTable kqis = (JTable) DesktopFixture.find(dialog, EvaluatedKQITreeTable.class).get(0);
				// A category row with an empty resource column above the CellAvailability row of
				// CELL-001 at 95.
				assertEquals("[Availability||1/0/0/0, CellAvailability|CELL-001|95]", kqiRows(kqis).toString());
				AbstractButton violations = DesktopFixture.button(dialog, "Violation");
				// The first click of the Violation toggle leaves no row; the second click restores
				// the two.
				violations.doClick();
				assertEquals("[]", kqiRows(kqis).toString());
				violations.doClick();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ContractKQIDialog dialog = (ContractKQIDialog) DesktopFixture.find(desktop, ContractKQIDialog.class).get(0);
				JTable kqis = (JTable) DesktopFixture.find(dialog, EvaluatedKQITreeTable.class).get(0);
				// Read in a second event-thread task, after the toggle's second click has been
				// handled.
				assertEquals(2, kqis.getRowCount());
				// Close must remove the window from the desktop, which the next check confirms.
				DesktopFixture.button(dialog, "Close").doClick();
				assertTrue(DesktopFixture.find(desktop, ContractKQIDialog.class).isEmpty());
			}
		});
	}

	@Test
	public void job9a_aDoubleClickOnAKqiRunsTheDefaultActionAndItsPopupOpensTheResourceDetails() throws Exception {
		// Sets the default action for simple models to 1, which the double press below is expected
		// to run.
		MonitorContextManager.get().setPreference("Default Simple Model Action", "1");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Opens the KQI window of the SLA with id 1; the window is then awaited from the
				// test thread.
				DetailDialogFactory.getInstance().getDetailPanel(Long.valueOf(1), 1, Context.buildContext(frame()));
			}
		});
		final ContractKQIDialog dialog = (ContractKQIDialog) waitForPanel(ContractKQIDialog.class);
		final JTable kqis = (JTable) DesktopFixture.find(dialog, EvaluatedKQITreeTable.class).get(0);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				kqis.setRowSelectionInterval(1, 1);
				// With action 1, a double press on the CellAvailability row opens the KQI model
				// window, found at once within the same event-thread task.
				press(kqis, 1, 2, MouseEvent.BUTTON1);
				// the simple model's default action 1: its KQI model
				KQIModelPanel panel = (KQIModelPanel) DesktopFixture.find(desktop, KQIModelPanel.class).get(0);
				assertEquals("KQI model: CellAvailability", panel.getInternalFrame().getTitle());
				panel.getInternalFrame().doDefaultCloseAction();
			}
		});
		// Right-clicks the single row 1, the CellAvailability row.
		final JPopupMenu menu = popup(kqis, 1, 1);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// a simple model without drilldown: no drilldown nor diagnose
				assertEquals("[KQI, Report, Report Configuration..., KQI model..., Resource Details..., Rule..., Historical,"
						+ " Clause Historical]", items(menu).toString());
				// Resource Details opens a detail window titled CELL-001 with one tab, awaited by
				// tabs().
				item(menu, "Resource Details...").doClick();
			}
		});
		assertEquals("[CELL-001 - Resource Details]", tabs("CELL-001").toString());
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Both windows are closed so that later tests see a clean desktop.
				detail("CELL-001").dispose();
				dialog.getInternalFrame().doDefaultCloseAction();
			}
		});
	}

	@Test
	public void job9b_theScopedWindowShowsTheIndividualAndAggregateClausesInTwoTabs() throws Exception {
		// SLA id 1 is read from the cache here, off the event thread, before the window is opened.
		final SlaVersion gold = SlaManager.getInstance().getSlaById(Long.valueOf(1));
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Opens the scoped window for Gold with the code 14 and the frame's context, then
				// hands it both clause lists.
				ScopedKQIDialog dialog = (ScopedKQIDialog) DetailDialogFactory.getInstance().getDetailPanel(
						gold.getSlaIdentifier(), 14, Context.buildContext(frame()));
				dialog.setIndividualClauseElements(gold.getClauseElementList().getIndivisualClauseElements());
				dialog.setAggregationClauseElements(gold.getClauseElementList().getAggregateClauseElements());
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The same factory call with no context; the checks read the first table as the
				// individual clauses and the second as the aggregate ones.
				ScopedKQIDialog dialog = (ScopedKQIDialog) DetailDialogFactory.getInstance().getDetailPanel(
						gold.getSlaIdentifier(), 14, null);
				List tables = DesktopFixture.find(dialog, EvaluatedKQITreeTable.class);
				// The aggregate table is expected empty and the individual one to show Gold's
				// CellAvailability row.
				assertEquals("[Availability||1/0/0/0, CellAvailability|CELL-001|95]", kqiRows((JTable) tables.get(0)).toString());
				assertEquals("[]", kqiRows((JTable) tables.get(1)).toString());
				assertTrue(dialog.getInternalFrame().getTitle(), dialog.getInternalFrame().getTitle().startsWith("SLA clauses"));
				dialog.getInternalFrame().doDefaultCloseAction();
			}
		});
	}

	@Test
	public void job9c_theKqiModelWindowShowsTheModelAndAMissingModelGivesTheNotFoundDialog() throws Exception {
		// A model known to the cache, the one start() created.
		final CachedKQIModel model = KQIModelManager.getInstance().getKQIModel("CellAvailability");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				Context context = Context.buildContext(frame());
				context.setContext(Context.KQI_MDL, model);
				// The menu item is clicked inside the event-thread task, and the model window is
				// searched in the same task.
				new KQIModelMenuItem(context).doClick();
				KQIModelPanel panel = (KQIModelPanel) DesktopFixture.find(desktop, KQIModelPanel.class).get(0);
				JTable table = (JTable) DesktopFixture.find(panel, JTable.class).get(0);
				assertEquals("CellAvailability", table.getValueAt(0, 1));
				assertEquals("KQI model: CellAvailability", panel.getInternalFrame().getTitle());
				panel.getInternalFrame().doDefaultCloseAction();
			}
		});
		// A model with a name no server knows, built only on the client side.
		final CachedKQIModel gone = new CachedKQIModel();
		gone.setModelName("RemovedModel");
		// Posted without waiting, so that the test thread can wait for the message window the
		// click brings up.
		DesktopFixture.later(new Runnable() {
			public void run() {
				Context context = Context.buildContext(frame());
				context.setContext(Context.KQI_MDL, gone);
				new KQIModelMenuItem(context).doClick();
			}
		});
		final CTMessageDialog message = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("KQI model not found", message.getTitle());
				message.closeDialog();
				// A missing model gives only the message and no model window.
				assertTrue(DesktopFixture.find(desktop, KQIModelPanel.class).isEmpty());
			}
		});
	}

	/**
	 * The rows of a KQI table: name|resources|service quality.
	 */
	private static List kqiRows(JTable table) {
		List rows = new ArrayList();
		for (int i = 0; i < table.getRowCount(); i++) {
			// Rows without resources, such as category rows, show an empty middle field:
			// "Availability||1/0/0/0".
			Object resources = table.getValueAt(i, 1);
			rows.add(table.getValueAt(i, 0) + "|" + (resources == null ? "" : resources) + "|" + table.getValueAt(i, 2));
		}
		return rows;
	}

	@Test
	public void job91_theResourceViewShowsTypeResourceSlaAndKqiAndOpensTheResourceDetails() throws Exception {
		// One-element array so the event-thread task can hand the view back to the test thread.
		final CTBasicTreeTable[] view = new CTBasicTreeTable[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				view[0] = (CTBasicTreeTable) DesktopFixture.find(frame().getContentPane(), ResourceTreeTable.class).get(0);
			}
		});
		// each resource with its SLA and KQI below it, in the order of the cache
		final List wanted = Arrays.asList(new String[] { "Cell|2/0/0/0", "CELL-001|1/0/0/0", "Gold|1/0/0/0",
				"CellAvailability|95", "CELL-002|1/0/0/0", "Platinum|1/0/0/0", "CellAvailability|98" });
		// Up to 100 rounds of 100 ms: each round expands every visible row, and since expanding
		// adds rows, getRowCount is read anew on every pass, until the view shows at least seven
		// rows.
		for (int i = 0; i < 100 && table(view[0], 2).size() < 7; i++) {
			Thread.sleep(100);
			DesktopFixture.onEdt(new Runnable() {
				public void run() {
					for (int i = 0; i < view[0].getTree().getRowCount(); i++) {
						view[0].getTree().expandRow(i);
					}
				}
			});
		}
		List rows = table(view[0], 2);
		// CELL-001 must be followed directly by Gold and its KQI at 95; the other rows are only
		// required to be those of the wanted list.
		final int cell1 = rows.indexOf("CELL-001|1/0/0/0");
		assertEquals(wanted.subList(1, 4), rows.subList(cell1, cell1 + 3));
		// After removing every wanted row nothing may remain, so the view holds no row outside the
		// list.
		rows.removeAll(wanted);
		assertEquals("[]", rows.toString());
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Selecting the CELL-001 row draws its pie chart, with one violation.
				view[0].getTree().setSelectionRow(cell1);
				org.jfree.chart.ChartPanel chart = (org.jfree.chart.ChartPanel) DesktopFixture.find(
						frame().getContentPane(), org.jfree.chart.ChartPanel.class).get(0);
				assertEquals("CELL-001", chart.getChart().getTitle().getText());
				assertEquals(Double.valueOf(1), ((org.jfree.chart.plot.PiePlot) chart.getChart().getPlot()).getDataset()
						.getValue("Violation"));
				// the resource details of the KQI of Gold, as its popup opens them
				Context context = Context.buildContext(Controller.getCtrl().getApplicationFrame());
				// cell1 + 2 is the CellAvailability row under Gold, whose contracted KQI fills the
				// context as its popup would.
				Context.initialize(((ContractedKQINode) view[0].getValueAt(cell1 + 2, 0)).getContractedKQI(), context);
				new ResourceMenuItem(context).doClick();
				// a group: its members
				context = Context.buildContext(Controller.getCtrl().getApplicationFrame());
				// A group: SITE-A at rollup level 2 of Cell, which gives a second detail window
				// with a members tab.
				context.setContext(Context.KQI_RES_NAMES, new String[] { "SITE-A" });
				context.setContext(Context.KQI_RT, RTCache.getInstance().getResourceType("Cell"));
				context.setContext(Context.KQI_ROLLUP_LEVEL, RTCache.getInstance().getRollupLevel(2));
				new ResourceMenuItem(context).doClick();
			}
		});
		assertEquals("[CELL-001 - Resource Details]", tabs("CELL-001").toString());
		// A group gets the Group Members tab in addition to its details.
		assertEquals("[SITE-A - Resource Details, SITE-A - Group Members]", tabs("SITE-A").toString());
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				List tables = DesktopFixture.find(detail("CELL-001").getContentPane(), JTable.class);
				// The details table of CELL-001 as name/value rows, read on the event thread
				// inside this task.
				assertEquals("[Name|CELL-001, Description|Cell 001, Paris north, Type|Cell, Level|Cell, Key|1]", table(
						(JTable) tables.get(0), 2).toString());
				tables = DesktopFixture.find(detail("SITE-A").getContentPane(), JTable.class);
				assertEquals("[Name|SITE-A]", table((JTable) tables.get(0), 2).toString());
				assertEquals("[CELL-001|Cell 001, Paris north, CELL-002|Cell 002, Paris south]", table(
						(JTable) tables.get(1), 2).toString());
				detail("CELL-001").dispose();
				detail("SITE-A").dispose();
			}
		});
	}

	@Test
	public void job92_theSqmPanelShowsTheKqisOfAQueryUpToItsMaximum() throws Exception {
		// The query builder is the first QueryBuilderPanel in the monitor frame; its first text
		// field takes the model name.
		final QueryBuilderPanel builder = (QueryBuilderPanel) DesktopFixture.find(frame().getContentPane(),
				QueryBuilderPanel.class).get(0);
		final JTextComponent model = (JTextComponent) DesktopFixture.find(builder, CTTextField.class).get(0);
		DesktopFixture.later(new Runnable() {
			public void run() {
				// An unknown model name makes Resources... show a message, which closeMessage
				// checks and closes.
				model.setText("NoSuchModel");
				DesktopFixture.button(builder, "Resources...").doClick();
			}
		});
		closeMessage("No KQI model named \"NoSuchModel\"");
		DesktopFixture.later(new Runnable() {
			public void run() {
				model.setText("CellAvailability");
				DesktopFixture.button(builder, "Resources...").doClick();
			}
		});
		// With a known model, Resources... opens the resource chooser window.
		final java.awt.Window chooser = DesktopFixture.waitForWindow(ResourceChooserDialog.class);
		final JTable[] select = new JTable[1];
		// Waits until one of the chooser's tables holds three rows; that table is kept for the
		// selection check.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// the table of the resources to choose from: CELL-001 to 003
				List tables = DesktopFixture.find((java.awt.Container) chooser, JTable.class);
				for (int i = 0; i < tables.size(); i++) {
					if (((JTable) tables.get(i)).getRowCount() == 3) {
						select[0] = (JTable) tables.get(i);
					}
				}
				return select[0] != null;
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// the find field: Enter selects the resources found
				javax.swing.JTextField find = (javax.swing.JTextField) DesktopFixture.find((java.awt.Container) chooser,
						javax.swing.JTextField.class).get(1);
				// The second text field of the chooser is the find field; Enter is sent as a typed
				// key event.
				find.setText("CELL");
				find.dispatchEvent(new java.awt.event.KeyEvent(find, java.awt.event.KeyEvent.KEY_TYPED, System
						.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, '\n'));
				// Enter after "CELL" selects all three resources.
				assertEquals(3, select[0].getSelectedRowCount());
				List buttons = DesktopFixture.find((java.awt.Container) chooser, AbstractButton.class);
				for (int i = 0; i < buttons.size(); i++) {
					AbstractButton b = (AbstractButton) buttons.get(i);
					// The button is found by its tool tip, since the code gives it no text to
					// search by.
					if ("Put the selected resources into the chosen rows".equals(b.getToolTipText())) {
						b.doClick();
					}
				}
				DesktopFixture.button(((javax.swing.JDialog) chooser).getContentPane(), "OK").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// The third label of the builder shows the count of resources chosen.
				return "3 resource(s)".equals(((javax.swing.JLabel) DesktopFixture.find(builder, javax.swing.JLabel.class).get(2))
						.getText());
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The second field of the builder shows the resource type Cell, filled in from the
				// chosen resources.
				assertEquals("Cell", ((JTextComponent) DesktopFixture.find(builder, CTTextField.class).get(1)).getText());
				DesktopFixture.button(builder, "Add").doClick();
			}
		});
		// Three KQIs found but only two added, by the limit of 2 set in start().
		closeMessage("2 of the 3 KQIs found were added: the SQM panel shows at most 2 KQIs.");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTBasicTreeTable sqm = (CTBasicTreeTable) DesktopFixture.find(frame().getContentPane(), SQMTreeTable.class)
						.get(0);
				// Expands the root and the category so that both KQI rows are visible.
				sqm.getTree().expandRow(0);
				sqm.getTree().expandRow(1);
				assertEquals("[KQIs|null|null, Availability|null|null, CellAvailability|Cell|CELL-001, CellAvailability|Cell|CELL-002]",
						table(sqm, 3).toString());
			}
		});
	}

	@Test
	public void jobD1_theDrilldownOfACombinedValueShowsItsConstituentsOnExpand() throws Exception {
		// The stored combined value, in the window that starts at DD_START.
		final Context context = combinedValue(0);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				new DrilldownMenuItem(context).doClick();
			}
		});
		// Three rows: DdQuality and its two constituents.
		final DrilldownTreeTable table = (DrilldownTreeTable) waitForTable(DrilldownPanel.class, 3);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("[DdQuality|CELL-001|85, DdSpeed|CELL-001|80, DdAvail|CELL-001|90]", valueRows(table).toString());
				// Expanding DdSpeed shows the one value under its aggregate, a second DdSpeed row
				// of 80.
				table.getTree().expandRow(1);
				assertEquals("[DdQuality|CELL-001|85, DdSpeed|CELL-001|80, DdSpeed|CELL-001|80, DdAvail|CELL-001|90]",
						valueRows(table).toString());
			}
		});
	}

	@Test
	public void jobD2_theDiagnosisShowsTheRankedPathsOfThePreferredCriteriaInTabs() throws Exception {
		// File > SLA Monitor Preferences...: the diagnose page refuses no criterion, then takes the top 2 by accuracy
		DesktopFixture.later(new Runnable() {
			public void run() {
				monitor.getAction(CTUIApplication.ACTION_OPEN_PREFERENCES).actionPerformed(null);
			}
		});
		// Waits for the preferences window from the test thread, since the action was posted
		// without waiting.
		final java.awt.Container dialog = (java.awt.Container) DesktopFixture.waitForWindow(PreferenceDialog.class);
		final List boxes = DesktopFixture.find(dialog, CTCheckBox.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Unchecks every criterion so that OK must refuse.
				for (int i = 0; i < boxes.size(); i++) {
					((CTCheckBox) boxes.get(i)).setSelected(false);
				}
			}
		});
		// OK is posted without waiting, so that the refusal message can be awaited and closed.
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(dialog, "OK").doClick();
			}
		});
		closeMessage("At least 1 Criteria (SLO, Age, or Accuracy) must be selected.");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				((CTCheckBox) boxes.get(2)).setSelected(true);
				((javax.swing.JSpinner) DesktopFixture.find(dialog, javax.swing.JSpinner.class).get(0)).setValue(Integer.valueOf(2));
				// With the third criterion checked and the spinner at 2, OK closes the window and
				// the preference reads as top 2 by accuracy.
				DesktopFixture.button(dialog, "OK").doClick();
				assertTrue(!dialog.isShowing());
				assertEquals("top 2 of 10 accuracy", DiagnosePreference.get().getCriteriaDescriptor().toString());
			}
		});
		// Same window as jobD1.
		final Context context = combinedValue(0);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				new DiagnoseMenuItem(context).doClick();
			}
		});
		// Waits until the diagnosis panel exists and its tabs number two, one per ranked path.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				List panels = DesktopFixture.find(desktop, DiagnoseTabbedPanel.class);
				return !panels.isEmpty() && ((javax.swing.JTabbedPane) DesktopFixture.find((java.awt.Container) panels.get(0),
						javax.swing.JTabbedPane.class).get(0)).getTabCount() == 2;
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				DiagnoseTabbedPanel panel = (DiagnoseTabbedPanel) DesktopFixture.find(desktop, DiagnoseTabbedPanel.class).get(0);
				javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) DesktopFixture.find(panel, javax.swing.JTabbedPane.class).get(0);
				assertEquals(" 1 ", tabs.getTitleAt(0));
				assertEquals(" 2 ", tabs.getTitleAt(1));
				// the cause of lowest accuracy first
				JTable path = (JTable) DesktopFixture.find((java.awt.Container) tabs.getComponentAt(0), DrilldownTreeTable.class).get(0);
				// The first path ends in DdSpeed, accuracy 80, lower than the 100 of DdAvail,
				// which comes second.
				assertEquals("[DdQuality|CELL-001|85, DdSpeed|CELL-001|80, DdSpeed|CELL-001|80]", valueRows(path).toString());
				tabs.setSelectedIndex(1);
				path = (JTable) DesktopFixture.find((java.awt.Container) tabs.getComponentAt(1), DrilldownTreeTable.class).get(0);
				assertEquals("[DdQuality|CELL-001|85, DdAvail|CELL-001|90, DdAvail|CELL-001|90]", valueRows(path).toString());
				List boxes = DesktopFixture.find(panel, CTCheckBox.class);
				// Unchecking every criterion in the panel and pressing Diagnose shows the same
				// refusal, as a label in the panel this time.
				for (int i = 0; i < boxes.size(); i++) {
					((CTCheckBox) boxes.get(i)).setSelected(false);
				}
				DesktopFixture.button(panel, "Diagnose").doClick();
				assertTrue(DesktopFixture.find(panel, javax.swing.JLabel.class).toString().indexOf(
						"text=At least 1 Criteria (SLO, Age, or Accuracy) must be selected.") >= 0);
			}
		});
	}

	@Test
	public void jobD3_aDrilldownWithoutItsServerSaysTheServiceIsDown() throws Exception {
		// The drilldown server is shut down before the request, so the panel has no server to
		// reach.
		drilldown.shutdown();
		drilldown = null;
		// A window 15 minutes after the stored one.
		final Context context = combinedValue(15);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				new DrilldownMenuItem(context).doClick();
			}
		});
		// Any drilldown panel may carry the label, so all of them are searched.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				List panels = DesktopFixture.find(desktop, DrilldownPanel.class);
				for (int i = 0; i < panels.size(); i++) {
					if (DesktopFixture.find((java.awt.Container) panels.get(i), javax.swing.JLabel.class).toString().indexOf(
							"text=The drilldown service is not available") >= 0) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * The combined value DdQuality of CELL-001 in the quarter of an hour from START + minutes, as the
	 * views of the monitor put a KQI value in the context of their menus.
	 */
	private static Context combinedValue(final int minutes) throws Exception {
		// One-element array so the context built on the event thread can be returned.
		final Context[] context = new Context[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				Context c = Context.buildContext(frame());
				// The KQI of DdQuality on CELL-001 at rollup level 1 of Cell fills the context
				// first; the snapshot fields are then set over it.
				Context.initialize(KQIManager.getInstance().getKQI(KQIModelManager.getInstance().getKQIModel("DdQuality"),
						new ResourceStringWrap(new String[] { "CELL-001" }), RTCache.getInstance().getResourceType("Cell"),
						RTCache.getInstance().getRollupLevel(1)), c);
				// Snapshot id, value 85 and accuracy 90 match the DdQuality row that
				// storeDrilldownSample stores.
				c.setContext(Context.KQI_SNAPSHOT_ID, "DdC");
				c.setContext(Context.KQI_VALUE, Double.valueOf(85));
				c.setContext(Context.KQI_ACCURACY, Float.valueOf(90));
				// With minutes 0 the window runs from DD_START to DD_START + 15 min, the window of
				// the stored rows; with 15 it starts at their end.
				c.setContext(Context.KQI_START_TIME, new Date(DD_START + minutes * MINUTE));
				c.setContext(Context.KQI_END_TIME, new Date(DD_START + (minutes + 15) * MINUTE));
				context[0] = c;
			}
		});
		return context[0];
	}

	/**
	 * Start of the stored drilldown window; combinedValue and storeDrilldownSample count their
	 * windows from it.
	 */
	private static final long DD_START = 1709287200000L; // 2024-03-01 10:00 UTC

	/**
	 * Stores the models DdAvail, DdSpeed (Cell) and DdQuality = a*a.weight+b*b.weight of them, and
	 * rows as the combiner writes them: DdQuality 85 (DdC) from the aggregates of DdAvail 90
	 * (accuracy 100) and DdSpeed 80 (accuracy 80), each of one value.
	 */
	private static void storeDrilldownSample() throws Exception {
		// Deletes every Dd model and row of earlier runs so the creation and inserts below do not
		// meet old ones.
		execute("DELETE FROM sa_hst_kqimodel WHERE modelname LIKE 'Dd%'");
		execute("DELETE FROM combiner_kqi WHERE modelname LIKE 'Dd%'");
		execute("DELETE FROM combiner_kqi_drilldown WHERE modelname LIKE 'Dd%'");
		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		SimpleKqiModelValue avail = new SimpleKqiModelValue();
		avail.setModelName("DdAvail");
		SimpleKqiModelValue speed = new SimpleKqiModelValue();
		speed.setModelName("DdSpeed");
		CombinedKqiModelValue quality = new CombinedKqiModelValue();
		quality.setModelName("DdQuality");
		// DdQuality = a*a.weight + b*b.weight with a = DdAvail and b = DdSpeed, each of weight
		// 0.5, so 90*0.5 + 80*0.5 = 85, the value stored below.
		quality.setComputation(new CombinedComputation("Quality", "a*a.weight+b*b.weight", null, new ComputationParameter[] {
				new ComputationParameter("a", "DdAvail", 0.5, AggregationAlgorithm.None, AggregationAlgorithm.None),
				new ComputationParameter("b", "DdSpeed", 0.5, AggregationAlgorithm.None, AggregationAlgorithm.None) }));
		KqiModelValue[] models = { avail, speed, quality };
		// Holds the key of the last model created; since DdQuality comes last in the array, that
		// is its key.
		String qualityPK = null;
		for (int i = 0; i < models.length; i++) {
			models[i].setResourceTypeKey(new ResourceTypeKey("Cell"));
			models[i].setRollupId(Integer.valueOf(1));
			qualityPK = (String) session.createKqiModel(models[i]).getPrimaryKey();
		}
		java.sql.Timestamp start = new java.sql.Timestamp(DD_START);
		java.sql.Timestamp end = new java.sql.Timestamp(DD_START + 15 * MINUTE);
		// The DdQuality row: snapshot DdC, value 85, accuracy 90, over the 15-minute window from
		// DD_START, with a last timestamp one minute after the window ends.
		execute("INSERT INTO combiner_kqi VALUES ('DdC', ?, 'DdQuality', 1, 'CELL-001', 1, null, null, null, ?, ?, 85, 1, 90,"
				+ " 'b1', ?)", qualityPK, start, end, new java.sql.Timestamp(DD_START + 16 * MINUTE));
		// Each row links a parent id to a child id: DdC to the aggregates DdA1 and DdA2, and each
		// aggregate to one value below it, with model, value and accuracy.
		String[][] rows = { { "DdC", "DdA1", "DdAvail", "90", "100" }, { "DdC", "DdA2", "DdSpeed", "80", "80" },
				{ "DdA1", "DdV1", "DdAvail", "90", "100" }, { "DdA2", "DdV2", "DdSpeed", "80", "80" } };
		for (int i = 0; i < rows.length; i++) {
			// The values and accuracies are stored as doubles, converted from the strings of the
			// table above.
			execute("INSERT INTO combiner_kqi_drilldown VALUES (?, ?, ?, 'CELL-001', ?, ?, ?, 1, ?)", rows[i][0], rows[i][1],
					rows[i][2], start, end, Double.valueOf(rows[i][3]), Double.valueOf(rows[i][4]));
		}
	}

	/**
	 * Runs one statement on a connection of its own, opened per call from the default source.
	 */
	private static void execute(String sql, Object... parameters) throws Exception {
		GenericConnection connection = GenericConnection.open("default");
		try {
			java.sql.PreparedStatement ps = connection.getConnection().prepareStatement(sql);
			// JDBC parameters are 1-based, so parameters[0] binds to the first '?'.
			for (int i = 0; i < parameters.length; i++) {
				ps.setObject(i + 1, parameters[i]);
			}
			ps.execute();
		} finally {
			// The connection is closed even when the statement fails.
			connection.close();
		}
	}

	/**
	 * Waits up to ten seconds for a tree table of that many rows in a window of that class.
	 */
	private static JTable waitForTable(final Class panelClass, final int rows) throws Exception {
		final JTable[] table = new JTable[1];
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// The panel and its table are searched anew on every poll, since both may appear
				// after the wait starts.
				List panels = DesktopFixture.find(desktop, panelClass);
				if (panels.isEmpty()) {
					return false;
				}
				List tables = DesktopFixture.find((java.awt.Container) panels.get(0), DrilldownTreeTable.class);
				table[0] = tables.isEmpty() ? null : (JTable) tables.get(0);
				return table[0] != null && table[0].getRowCount() == rows;
			}
		});
		return table[0];
	}

	/**
	 * The rows of a drilldown table: model|resources|value.
	 */
	private static List valueRows(JTable table) {
		List rows = new ArrayList();
		for (int i = 0; i < table.getRowCount(); i++) {
			rows.add(table.getValueAt(i, 0) + "|" + table.getValueAt(i, 1) + "|" + table.getValueAt(i, 2));
		}
		return rows;
	}


	/**
	 * Presses the mouse button on the row as X11 reports it (a right press is the popup trigger).
	 */
	private static void press(JTable table, int row, int clicks, int button) {
		// Aims 2 pixels inside the first cell of the row.
		java.awt.Rectangle cell = table.getCellRect(row, 0, true);
		// Only a press is sent, no release or click; the popup trigger flag is set for the right
		// button alone.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 2,
				cell.y + 2, clicks, button == MouseEvent.BUTTON3, button));
	}

	/**
	 * Selects the rows and right-clicks the first: the popup menu shown.
	 */
	private static JPopupMenu popup(final JTable table, final int first, final int last) throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The rows are selected before the press so that the popup is built for the whole
				// selection.
				table.setRowSelectionInterval(first, last);
				press(table, first, 1, MouseEvent.BUTTON3);
			}
		});
		final JPopupMenu[] menu = new JPopupMenu[1];
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// The popup is found as the first element of the menu selection path, not among
				// the windows.
				javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
				menu[0] = path.length > 0 && path[0] instanceof JPopupMenu ? (JPopupMenu) path[0] : null;
				return menu[0] != null && menu[0].isShowing();
			}
		});
		return menu[0];
	}

	/**
	 * The texts of the items of a popup menu.
	 */
	private static List items(JPopupMenu menu) {
		List texts = new ArrayList();
		for (int i = 0; i < menu.getComponentCount(); i++) {
			// Components that are not menu items, such as separators, are skipped.
			if (menu.getComponent(i) instanceof JMenuItem) {
				texts.add(((JMenuItem) menu.getComponent(i)).getText());
			}
		}
		return texts;
	}

	/**
	 * Returns the first item with exactly this text, or fails with the list of texts the popup
	 * offers.
	 */
	private static JMenuItem item(JPopupMenu menu, String text) {
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if (menu.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem) menu.getComponent(i)).getText())) {
				return (JMenuItem) menu.getComponent(i);
			}
		}
		throw new AssertionError("no menu item " + text + " in " + items(menu));
	}

	/**
	 * Waits for a detail panel of that class on the desktop.
	 */
	private static java.awt.Component waitForPanel(final Class type) throws Exception {
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !DesktopFixture.find(desktop, type).isEmpty();
			}
		});
		// The first matching component once one exists; later ones are ignored.
		return (java.awt.Component) DesktopFixture.find(desktop, type).get(0);
	}

	/**
	 * Waits for the message dialog with that text and closes it.
	 */
	private static void closeMessage(final String text) throws Exception {
		// Waits for any message window; the text check below then tells whether it is the expected
		// one.
		final java.awt.Window dialog = DesktopFixture.waitForWindow(com.caldazo.gui.dialog.CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Texts of text components and labels are joined by '|', so the expected text may
				// sit in either kind.
				List labels = DesktopFixture.find((java.awt.Container) dialog, JTextComponent.class);
				labels.addAll(DesktopFixture.find((java.awt.Container) dialog, javax.swing.JLabel.class));
				String all = "";
				for (int i = 0; i < labels.size(); i++) {
					Object c = labels.get(i);
					all += (c instanceof JTextComponent ? ((JTextComponent) c).getText() : ((javax.swing.JLabel) c).getText()) + "|";
				}
				assertTrue(all, all.contains(text));
				dialog.dispose();
			}
		});
	}

	/**
	 * The detail window of the monitor with that title.
	 */
	private static CTApplicationFrame detail(String title) {
		// Searched from the desktop's root pane, so detail windows outside the content pane are
		// found too.
		List frames = DesktopFixture.find(desktop.getRootPane(), CTApplicationFrame.class);
		for (int i = 0; i < frames.size(); i++) {
			CTApplicationFrame frame = (CTApplicationFrame) frames.get(i);
			// The title must match exactly, and hidden frames with that title are passed over.
			if (title.equals(frame.getTitle()) && frame.isShowing()) {
				return frame;
			}
		}
		return null;
	}

	/**
	 * Waits for the detail window of this title, then returns the titles of its first tabbed pane.
	 */
	private static List tabs(final String title) throws Exception {
		final List titles = new ArrayList();
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return detail(title) != null;
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTabbedPane tabs = (JTabbedPane) DesktopFixture.find(detail(title).getContentPane(), JTabbedPane.class).get(0);
				for (int i = 0; i < tabs.getTabCount(); i++) {
					titles.add(tabs.getTitleAt(i));
				}
			}
		});
		return titles;
	}

	/**
	 * The rows of a table, their first columns joined by '|'.
	 */
	private static List table(final JTable table, final int columns) {
		final List rows = new ArrayList();
		try {
			// The rows are read on the event thread; this local onEdt lets table() be called from
			// inside an event-thread task too, as job91 does.
			onEdt(new Runnable() {
				public void run() {
					for (int i = 0; i < table.getRowCount(); i++) {
						String row = String.valueOf(table.getValueAt(i, 0));
						// Columns 1 up to columns - 1 are appended, so 2 gives first|second and 3
						// adds a third field.
						for (int j = 1; j < columns; j++) {
							row += "|" + table.getValueAt(i, j);
						}
						rows.add(row);
					}
				}
			});
		} catch (Exception e) {
			// Wrapped in an unchecked error so that callers need declare no exception.
			throw new AssertionError(e);
		}
		return rows;
	}

	/**
	 * Waits up to ten seconds for a progress dialog of that title.
	 */
	private static void waitForProgress(final String title) throws Exception {
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// Scans every window of the JVM, since the progress dialog belongs to no frame the
				// test holds.
				java.awt.Window[] windows = java.awt.Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i] instanceof AsyncProgressDialog && windows[i].isShowing()) {
						List labels = DesktopFixture.find(windows[i], javax.swing.JLabel.class);
						for (int j = 0; j < labels.size(); j++) {
							// Only an exact match on a label counts.
							if (title.equals(((javax.swing.JLabel) labels.get(j)).getText())) {
								return true;
							}
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * A CellAvailability snapshot of one Cell at rollup 1 over 15 minutes: minutesAgo 60 gives the
	 * window from 60 to 45 minutes before NOW.
	 */
	private static KQISnapshot kqi(String cell, double value, int minutesAgo) {
		return SendKqi.kqi("CellAvailability", "Cell", cell, 1, value, new Date(NOW - minutesAgo * MINUTE), new Date(NOW
				- (minutesAgo - 15) * MINUTE));
	}

	/**
	 * Key of an SLA by customer and SLA name, as stored in the saved list of the monitor.
	 */
	private static BusinessKey key(String customer, String name) {
		BusinessKey key = new BusinessKey();
		key.setCustomer(customer);
		key.setSlaName(name);
		return key;
	}

	/**
	 * Clicks the desktop's SLA Monitor button without waiting, so that the progress dialog of
	 * opening can be awaited.
	 */
	private static void open() throws Exception {
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(desktop.getContentPane(), "SLA Monitor").doClick();
			}
		});
	}

	/**
	 * The monitor frame as its window action holds it, looked up anew on every call.
	 */
	private static CTApplicationFrame frame() {
		return monitor.getWindowAction().getFrame();
	}

	/**
	 * Finds the item with this text in the Monitor menu of the frame's desktop menu bar, or fails.
	 */
	private static AbstractButton menuItem(String text) {
		JMenu menu = null;
		for (int i = 0; i < frame().getDesktopMenuBar().getMenuCount(); i++) {
			if ("Monitor".equals(frame().getDesktopMenuBar().getMenu(i).getText())) {
				menu = frame().getDesktopMenuBar().getMenu(i);
			}
		}
		for (int i = 0; i < menu.getItemCount(); i++) {
			// getItem gives null for entries that are not menu items, such as separators, hence
			// the null check.
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * The first CTBasicTreeTable found in the frame is taken as the contract tree.
	 */
	private static JTable contracts() {
		return (JTable) DesktopFixture.find(frame().getContentPane(), CTBasicTreeTable.class).get(0);
	}

	/**
	 * The first SlaEventTable found in the frame's content pane.
	 */
	private static SlaEventTable eventTable() {
		return (SlaEventTable) DesktopFixture.find(frame().getContentPane(), SlaEventTable.class).get(0);
	}

	/**
	 * The rows of the contract tree: name|aggregate|individual|alarms.
	 */
	private static List rows() {
		final List rows = new ArrayList();
		try {
			// Read through the local onEdt, so rows() also works inside event-thread tasks, as in
			// job9.
			onEdt(new Runnable() {
				public void run() {
					JTable table = contracts();
					for (int i = 0; i < table.getRowCount(); i++) {
						rows.add(table.getValueAt(i, 0) + "|" + table.getValueAt(i, 1) + "|" + table.getValueAt(i, 2) + "|"
								+ table.getValueAt(i, 3));
					}
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return rows;
	}

	/**
	 * The rows of the SLA event table: severity|contract|model|resources|value.
	 */
	private static List events() {
		final List rows = new ArrayList();
		try {
			onEdt(new Runnable() {
				public void run() {
					JTable table = eventTable();
					for (int i = 0; i < table.getRowCount(); i++) {
						// Column 0 holds the event entity, whose severity is turned into its name;
						// column 4 is skipped and column 5 gives the value.
						rows.add(SeverityCellRenderer.getSeverityName(((SlaEventEntity) table.getValueAt(i, 0)).getSeverity()) + "|" + table.getValueAt(i, 1) + "|"
								+ table.getValueAt(i, 2) + "|" + table.getValueAt(i, 3) + "|" + table.getValueAt(i, 5));
					}
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return rows;
	}

	/**
	 * Runs the task directly when already on the event thread and hands it to DesktopFixture.onEdt
	 * otherwise.
	 */
	private static void onEdt(Runnable r) throws Exception {
		if (javax.swing.SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			DesktopFixture.onEdt(r);
		}
	}

	/**
	 * Waits up to 30 s for the contract tree to show these rows.
	 */
	private static void waitForRows(String... expected) throws Exception {
		List wanted = Arrays.asList(expected);
		// At most 300 rounds of 100 ms; the final assertion then reports the difference if the
		// rows never matched.
		for (int i = 0; i < 300 && !rows().equals(wanted); i++) {
			Thread.sleep(100);
		}
		assertEquals(wanted, rows());
	}

	/**
	 * Starts the client event broker server in its own JVM, as its README command does.
	 */
	private static Process startBroker() throws Exception {
		// Same Java and class path as this JVM, with the configuration copy and this JVM's RMI
		// port and JMS URL, so the broker joins the same middleware.
		ProcessBuilder builder = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Djava.rmi.server.ignoreStubClasses=true",
				"-Dcaldazo.config.dir=" + config.getAbsolutePath(),
				"-D" + MiddlewareSettings.RMI_PORT + "=" + System.getProperty(MiddlewareSettings.RMI_PORT),
				"-D" + MiddlewareSettings.JMS_URL + "=" + System.getProperty(MiddlewareSettings.JMS_URL),
				com.caldazo.slm.ceb.server.ServiceStarter.class.getName() });
		// Errors and output both go to one log file in the configuration copy.
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File(config, "ceb-server.log"));
		return builder.start();
	}

	/**
	 * Copies a directory tree, replacing files already in the target.
	 */
	private static void copy(Path from, Path to) throws Exception {
		// Files.walk visits each directory before its entries, so every directory exists before
		// files are copied into it.
		Iterator files = Files.walk(from).iterator();
		while (files.hasNext()) {
			Path p = (Path) files.next();
			// Resolved through the relative path's string, so each source path maps to the same
			// place under the target.
			Path target = to.resolve(from.relativize(p).toString());
			if (Files.isDirectory(p)) {
				Files.createDirectories(target);
			} else {
				Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * Deletes a file or directory tree depth first.
	 */
	private static void deleteAll(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the loop at once.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		// Children are gone by now, since File.delete cannot remove a directory that still has
		// entries.
		file.delete();
	}
}
