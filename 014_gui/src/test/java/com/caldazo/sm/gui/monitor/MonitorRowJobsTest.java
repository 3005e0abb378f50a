/*
 * Runs four end-to-end checks of monitor rows against the servers and desktop that
 * MonitorJobsTest.start brings up and MonitorJobsTest.stop tears down. Class setup does four
 * things: it installs a shell script as the browser command, so any address the desktop opens is
 * appended to a temporary file; it starts a ReportServer; it creates the CellNoCategory model if
 * the KQI model session lacks it; and it opens the SLA Monitor, waiting until SLA 1 (Gold) has a
 * clause element. Tests act on Swing through DesktopFixture.onEdt or DesktopFixture.later and poll
 * for the results with waitFor. The two KQI-window tests share kqiWindow and closeKqiWindow, and
 * each closes the window it opened.
 */
package com.caldazo.sm.gui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.kqi.ContractKQIDialog;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITreeTable;
import com.caldazo.sm.gui.monitor.panel.find.dialog.FindDialog;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTable;
import com.caldazo.sm.gui.monitor.sqm.query.QueryBuilderPanel.QueryClause;
import com.caldazo.sm.gui.monitor.sqm.query.QueryController;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.SQMTreeTable;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.caldazo.sm.report.server.ReportServer;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * The rows of the monitor's views (issue 26, 1-4): a KQI of a model without category added to the
 * SQM panel, the default report and the rules of a KQI row of Gold's KQI window, and a resource
 * found by Find shown in the resource view; on the servers and desktop of MonitorJobsTest, with the
 * report tool stand-in in this JVM (default report of every model: "KQI summary per resource") and
 * a browser command that writes the address it is given to a file.
 */
public class MonitorRowJobsTest {

	/**
	 * The current time truncated to a whole minute by integer division and multiplication, e.g.
	 * 12:34:56.789 becomes 12:34:00.000.
	 */
	private static final long NOW = System.currentTimeMillis() / 60000 * 60000;

	/**
	 * Set in start and shut down in stop only when non-null, since start can fail before creating
	 * it.
	 */
	private static ReportServer reports;

	/**
	 * Temporary file the browser script appends each address to; the report test reads the whole
	 * file back and trims it.
	 */
	private static File urls;

	@BeforeClass
	public static void start() throws Exception {
		// Must run first: everything below needs the servers and the desktop it starts.
		MonitorJobsTest.start();
		urls = File.createTempFile("urls", ".txt");
		File browser = File.createTempFile("browser", ".sh");
		// The script appends its first argument to urls; running it through /bin/sh means it needs
		// no execute permission.
		Files.write(browser.toPath(), ("echo \"$1\" >> " + urls.getAbsolutePath() + "\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("com.caldazo.browser.cmd", "/bin/sh " + browser.getAbsolutePath() + " #u");
		reports = new ReportServer();
		// init must precede start; the server gets no context and an empty argument array.
		reports.init(null, new String[0]);
		reports.start();
		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		// getKqiModel throws ObjectNotFoundException when the model is absent, and only then is it
		// created, so a repeated setup against the same store adds no duplicate; any other failure
		// aborts setup.
		try {
			session.getKqiModel("CellNoCategory");
		} catch (com.caldazo.om.exceptions.ObjectNotFoundException e) {
			SimpleKqiModelValue model = new SimpleKqiModelValue();
			model.setModelName("CellNoCategory");
			model.setResourceTypeKey(new ResourceTypeKey("Cell"));
			model.setRollupId(Integer.valueOf(1));
			session.createKqiModel(model);
		}
		// Click the desktop's SLA Monitor button, then wait until SLA 1 is loaded with at least
		// one clause element.
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame().getContentPane(),
						"SLA Monitor").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return gold() != null;
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		if (reports != null) {
			reports.shutdown();
		}
		MonitorJobsTest.stop();
	}

	@Test
	public void sqmAddListsTheKqisOfAModelWithoutCategory() throws Exception {
		final QueryController sqm = new QueryController("sqmtest");
		KQICacheService models = (KQICacheService) ServiceManager.getServiceManager().lookupService(KQICacheService.class);
		// elements and keys are parallel lists: i = 2 and 3 give ClauseElements for CELL-002 and
		// CELL-003 with keys {2} and {3}.
		List elements = new ArrayList();
		List keys = new ArrayList();
		for (int i = 2; i <= 3; i++) {
			elements.add(new ClauseElement(0, new SlaResource[] { SlaResource.makeClauseResource(SlaResource.Type.RESOURCE,
					"CELL-00" + i, 0) }, null, 0));
			keys.add(new Integer[] { Integer.valueOf(i) });
		}
		CTTextField type = new CTTextField("Cell");
		// the clauses of the query builder's Add
		sqm.query(new QueryClause[] { new QueryClause("modelname", models.getCachedKQIModel("CellNoCategory"), type),
				new QueryClause("resourcetype_fk", new List[] { elements, keys }, type) });
		final CTBasicTreeTable table = (CTBasicTreeTable) DesktopFixture.find(sqm.getPanel(), SQMTreeTable.class).get(0);
		// The rows are expanded inside the poll, so expansion is retried until the asynchronously
		// filled nodes exist; four rows are expected, with row 1 the Default category and row 3
		// CELL-003's KQI.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				table.getTree().expandRow(0);
				table.getTree().expandRow(1);
				return table.getRowCount() == 4;
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Default", table.getValueAt(1, 0).toString());
				assertEquals("CellNoCategory|Cell|CELL-003", table.getValueAt(3, 0) + "|" + table.getValueAt(3, 1) + "|"
						+ table.getValueAt(3, 2));
			}
		});
	}

	@Test
	public void aDoubleClickOnAKqiOpensItsDefaultReportOnTheKqisInterval() throws Exception {
		// The snapshot for CELL-001 spans from one hour before NOW to 45 minutes before NOW, with
		// value 0.97.
		Date start = new Date(NOW - 3600000);
		SendKqi.send(new KQISnapshot[] { SendKqi.kqi("CellAvailability", "Cell", "CELL-001", 1, 0.97, start, new Date(
				NOW - 2700000)) });
		// Polls up to 300 × 100 ms, about 30 s, until Gold's clause reports this start time,
		// failing the assertion once the limit is reached.
		for (int i = 0; gold().getStartTime() != start.getTime(); i++) {
			assertTrue(i < 300);
			Thread.sleep(100);
		}
		// Set before the window opens; the double-click below is then expected to open the model's
		// default report.
		MonitorContextManager.get().setPreference("Default Simple Model Action", "0");
		final JTable kqis = kqiWindow();
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Row 1 is the KQI of CELL-001; a press with click count 2 counts as a
				// double-click.
				kqis.setRowSelectionInterval(1, 1);
				press(kqis, 2, MouseEvent.BUTTON1);
			}
		});
		// Waits at most 100 × 50 ms, about 5 s, for the script to write an address.
		for (int i = 0; i < 100 && urls.length() == 0; i++) {
			Thread.sleep(50);
		}
		String url = new String(Files.readAllBytes(urls.toPath()), StandardCharsets.UTF_8).trim();
		assertTrue(url, url.contains("/report/daily?") && url.contains("BeginTime="));
		// Each replaceAll keeps only the captured query parameter and is then URL-decoded;
		// BeginTime must equal start formatted with the report's own reportTimeFormat.
		String format = java.net.URLDecoder.decode(url.replaceAll(".*[?&]reportTimeFormat=([^&]*).*", "$1"),
				StandardCharsets.UTF_8);
		String begin = java.net.URLDecoder.decode(url.replaceAll(".*[?&]BeginTime=([^&]*).*", "$1"), StandardCharsets.UTF_8);
		assertEquals(new SimpleDateFormat(format).format(start), begin);
		// Closed so that a later kqiWindow, which takes the first ContractKQIDialog found, does
		// not pick up this one.
		closeKqiWindow();
	}

	@Test
	public void ruleOfAKqiRowShowsTheRulesOfItsClause() throws Exception {
		final JTable kqis = kqiWindow();
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				kqis.setRowSelectionInterval(1, 1);
				// A single right-button press; press marks it as the popup trigger.
				press(kqis, 1, MouseEvent.BUTTON3);
			}
		});
		// Ready once the menu selection path starts with a showing popup menu.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
				return path.length > 0 && path[0] instanceof JPopupMenu && ((JPopupMenu) path[0]).isShowing();
			}
		});
		// Clicks every item labelled Rule... in that popup.
		DesktopFixture.later(new Runnable() {
			public void run() {
				JPopupMenu menu = (JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (int i = 0; i < menu.getComponentCount(); i++) {
					if (menu.getComponent(i) instanceof JMenuItem && "Rule...".equals(((JMenuItem) menu.getComponent(i)).getText())) {
						((JMenuItem) menu.getComponent(i)).doClick();
					}
				}
			}
		});
		// One-element array so the anonymous condition can hand back the dialog; if several
		// showing dialogs are titled Clause rule, the last one found is kept.
		final CTMessageDialog[] dialog = new CTMessageDialog[1];
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				java.awt.Window[] windows = java.awt.Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i] instanceof CTMessageDialog && windows[i].isShowing()
							&& "Clause rule".equals(((CTMessageDialog) windows[i]).getTitle())) {
						dialog[0] = (CTMessageDialog) windows[i];
					}
				}
				return dialog[0] != null;
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// Gold's one rule (config/db/sla.sql): violation below 0.99, in percent as the model
				String text = ((JTextComponent) DesktopFixture.find(dialog[0].getContentPane(), JTextComponent.class).get(0)).getText();
				assertEquals("Violation: CellAvailability < 99 % (ALWAYS)", text);
				dialog[0].dispose();
			}
		});
		closeKqiWindow();
	}

	@Test
	public void findOnAResourceSelectsItsRowInTheResourceView() throws Exception {
		// The dialog is opened through DesktopFixture.later, and the test waits until its instance
		// is showing.
		DesktopFixture.later(new Runnable() {
			public void run() {
				FindDialog.showFindDialog(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame());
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
				((JTextComponent) DesktopFixture.find(dialog.getContentPane(), CTTextField.class).get(0)).setText("CELL-001");
				DesktopFixture.button(dialog.getContentPane(), "Find").doClick();
				CTBasicTreeTable results = dialog.getResults();
				assertEquals("Resources", results.getValueAt(0, 0).toString());
				assertEquals("CELL-001", results.getValueAt(1, 0).toString());
				results.getTree().setSelectionRow(1);
				// After selecting the CELL-001 row, a synthetic double click on the results should
				// bring up the resource view.
				results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 20,
						2, false));
			}
		});
		// Passes once the resource view is showing with its selected row on CELL-001.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				JComponent frame = Controller.getCtrl().getApplicationFrame().getRootPane();
				CTBasicTreeTable view = (CTBasicTreeTable) DesktopFixture.find(frame, ResourceTreeTable.class).get(0);
				// shown: its tab is the one selected
				return view.isShowing() && view.getSelectedRow() >= 0
						&& "CELL-001".equals(view.getValueAt(view.getSelectedRow(), 0).toString());
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				FindDialog.getInstance().closeDialog();
			}
		});
	}

	/**
	 * Null until SLA 1 is loaded and has clause elements, otherwise its first clause element; used
	 * both as the readiness check and to read the clause's start time.
	 */
	private static SlaClauseElement gold() {
		SlaVersion gold = SlaManager.getInstance().getSlaById(Long.valueOf(1));
		return gold == null || gold.getClauseElementList().getAllClauseElements().isEmpty() ? null
				: (SlaClauseElement) gold.getClauseElementList().getAllClauseElements().get(0);
	}

	/**
	 * Opens Gold's window of individual KQIs: its table, the category then the KQI of CELL-001.
	 */
	private static JTable kqiWindow() throws Exception {
		// Asks DetailDialogFactory for SLA 1's detail panel, with the application frame as
		// context.
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				DetailDialogFactory.getInstance().getDetailPanel(Long.valueOf(1), 1,
						Context.buildContext(Controller.getCtrl().getApplicationFrame()));
			}
		});
		final JTable[] table = new JTable[1];
		// Each poll takes the first ContractKQIDialog on the desktop and its EvaluatedKQITreeTable
		// and expands row 0, until two rows show; press always targets row 1.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				List dialogs = DesktopFixture.find(desktop(), ContractKQIDialog.class);
				table[0] = dialogs.isEmpty() ? null : (JTable) DesktopFixture.find((ContractKQIDialog) dialogs.get(0),
						EvaluatedKQITreeTable.class).get(0);
				if (table[0] != null) {
					((CTBasicTreeTable) table[0]).getTree().expandRow(0);
				}
				return table[0] != null && table[0].getRowCount() == 2;
			}
		});
		return table[0];
	}

	private static void closeKqiWindow() throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				((ContractKQIDialog) DesktopFixture.find(desktop(), ContractKQIDialog.class).get(0)).getInternalFrame()
						.doDefaultCloseAction();
			}
		});
	}

	private static java.awt.Container desktop() {
		return CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
	}

	/**
	 * Presses the mouse button on the KQI row as X11 reports it (a right press is the popup trigger).
	 */
	private static void press(JTable table, int clicks, int button) {
		// Always row 1, column 0; the event lands 2 pixels inside the cell's top-left corner with
		// no modifiers.
		java.awt.Rectangle cell = table.getCellRect(1, 0, true);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 2,
				cell.y + 2, clicks, button == MouseEvent.BUTTON3, button));
	}
}
