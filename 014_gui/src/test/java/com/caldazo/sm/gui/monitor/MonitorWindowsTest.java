/*
 * Drives the SLA monitor through its own tables and checks which windows appear. start opens the
 * monitor once for the class and waits until the contract view lists Gold. Each test then
 * double-clicks a cell of a Gold row and polls until the expected window shows. The desktop field,
 * the row lookup and the synthetic double click are shared by all three tests, so each test
 * depends on the monitor state that class setup leaves. Conditions are polled with waitFor because
 * the windows appear some time after the click.
 */
package com.caldazo.sm.gui.monitor;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.control.CTTaskBarButton;
import com.caldazo.slm.alarm.active.ui.table.AlarmTablePanel;
import com.caldazo.sm.gui.monitor.detail.kqi.ContractKQIDialog;
import com.caldazo.sm.gui.monitor.detail.kqi.treetable.EvaluatedKQITreeTable;
import com.caldazo.sm.gui.monitor.detail.monitoring.dialog.ScopedKQIDialog;
import com.caldazo.sm.gui.monitor.resource.treetable.ContractNode;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTable;

/**
 * The windows of the monitor that its views open (issue 26), on the servers and desktop of
 * MonitorJobsTest with the sample SLA Gold (ACME, CELL-001) in the monitor: a detail window's
 * button on the desktop's window bar, the alarm window of an SLA from the contract view and the
 * scoped clause window from the resource view.
 */
public class MonitorWindowsTest {

	/**
	 * The toolkit's desktop frame, fetched once after the servers start; window-bar buttons and
	 * opened dialogs are searched under it.
	 */
	private static CTDesktopFrame desktop;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the servers and desktop that this class shares with MonitorJobsTest; stop
		// releases them again.
		MonitorJobsTest.start();
		desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(desktop.getContentPane(), "SLA Monitor").doClick();
			}
		});
		// Waits for the Gold row as well as for the frame to show, because the contract view fills
		// after the frame appears and every test looks Gold up by name.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return Controller.getCtrl().getApplicationFrame() != null
						&& Controller.getCtrl().getApplicationFrame().isShowing() && row(contracts(), "Gold") >= 0;
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		MonitorJobsTest.stop();
	}

	@Test
	public void closingADetailWindowTakesItsButtonOffTheWindowBar() throws Exception {
		// Column 2 of the Gold row opens its individual KQI dialog; the wait below polls until one
		// ContractKQIDialog exists under the desktop.
		doubleClick(contracts(), "Gold", 2);
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !DesktopFixture.find(desktop, ContractKQIDialog.class).isEmpty();
			}
		});
		// The bar must hold exactly one button whose title starts with "Individual", so a dialog
		// left open by another test would fail this check.
		assertEquals("[Individual KQIs: Gold (ACME)]", windowBar("Individual").toString());
		// Closed through its own Close button on the event thread; the wait below passes only once
		// no such button is left.
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ContractKQIDialog dialog = (ContractKQIDialog) DesktopFixture.find(desktop, ContractKQIDialog.class).get(0);
				DesktopFixture.button(dialog, "Close").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return windowBar("Individual").isEmpty();
			}
		});
	}

	@Test
	public void aDoubleClickOnTheAlarmsOfAnSlaOpensItsAlarmWindow() throws Exception {
		// Column 3 of the same row opens the SLA's alarm window, recognised as the selected
		// internal frame titled Gold that holds an AlarmTablePanel.
		doubleClick(contracts(), "Gold", 3);
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				CTApplicationFrame frame = (CTApplicationFrame) Controller.getCtrl().getApplicationFrame().getDesktopPane()
						.getSelectedFrame();
				return frame != null && "Gold".equals(frame.getTitle())
						&& !DesktopFixture.find(frame.getContentPane(), AlarmTablePanel.class).isEmpty();
			}
		});
	}

	@Test
	public void aDoubleClickOnAnSlaUnderAResourceOpensItsClausesOnThatResource() throws Exception {
		// One-element array, so the anonymous condition can hand the found view back to the test
		// body.
		final ResourceTreeTable[] view = new ResourceTreeTable[1];
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				view[0] = (ResourceTreeTable) DesktopFixture.find(Controller.getCtrl().getApplicationFrame(),
						ResourceTreeTable.class).get(0);
				// getRowCount is read again on every pass, so rows shown by expanding an earlier
				// row are expanded too and the whole tree opens down to Gold.
				for (int i = 0; i < view[0].getTree().getRowCount(); i++) {
					view[0].getTree().expandRow(i);
				}
				int gold = row(view[0], "Gold");
				// Gold may also name other rows of the resource tree; only a ContractNode row is
				// the SLA that the double click must hit.
				return gold >= 0 && view[0].getTree().getPathForRow(gold).getLastPathComponent() instanceof ContractNode;
			}
		});
		// Column 1 of the Gold row under its resource opens the clauses dialog scoped to that
		// resource.
		doubleClick(view[0], "Gold", 1);
		// the individual tab: the KQI category (closed, the clause being indeterminate) and, open, the
		// clause element of Gold on CELL-001
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				List dialogs = DesktopFixture.find(desktop, ScopedKQIDialog.class);
				return !dialogs.isEmpty() && ((JTable) DesktopFixture.find((ScopedKQIDialog) dialogs.get(0),
						EvaluatedKQITreeTable.class).get(0)).getRowCount() == 1;
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ScopedKQIDialog dialog = (ScopedKQIDialog) DesktopFixture.find(desktop, ScopedKQIDialog.class).get(0);
				assertEquals("SLA clauses: Gold CELL-001", dialog.getInternalFrame().getTitle());
				List tables = DesktopFixture.find(dialog, EvaluatedKQITreeTable.class);
				CTBasicTreeTable individual = (CTBasicTreeTable) tables.get(0);
				// Opening row 0 adds the clause element as row 1, giving the two rows checked
				// below: its KQI model in column 0 and its resource in column 1.
				individual.getTree().expandRow(0);
				assertEquals(2, individual.getRowCount());
				assertEquals("CellAvailability", String.valueOf(individual.getValueAt(1, 0)));
				assertEquals("CELL-001", String.valueOf(individual.getValueAt(1, 1)));
				// The dialog's second evaluated table stays empty for this SLA.
				assertEquals(0, ((JTable) tables.get(1)).getRowCount());
				// Closes the dialog so its window does not stay on the desktop.
				dialog.getInternalFrame().doDefaultCloseAction();
			}
		});
	}

	/**
	 * The first CTBasicTreeTable in the monitor's content pane is taken as the contract view.
	 */
	private static JTable contracts() {
		return (JTable) DesktopFixture.find(Controller.getCtrl().getApplicationFrame().getContentPane(),
				CTBasicTreeTable.class).get(0);
	}

	/**
	 * Linear search on the text of column 0; returns -1 when no row matches, for example before
	 * the view has loaded, which the conditions test with >= 0.
	 */
	private static int row(JTable table, String name) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (name.equals(String.valueOf(table.getValueAt(i, 0)))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Double clicks the cell of the column in the row named so, as the mouse does.
	 */
	private static void doubleClick(final JTable table, final String name, final int column) throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The row must exist: with -1 the selection call below would reject the index.
				Rectangle cell = table.getCellRect(row(table, name), column, true);
				// Selects the row first, so a handler that reads the selection finds the clicked
				// row.
				table.setRowSelectionInterval(row(table, name), row(table, name));
				// Click count 2 at a point 4 pixels left of the cell's right edge and 2 below its
				// top, so the event lands inside that cell as a real double click would.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						cell.x + cell.width - 4, cell.y + 2, 2, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * The titles of the buttons of the desktop's window bar that start so.
	 */
	private static List windowBar(String start) {
		// Collected as strings, so a test can compare the list's toString, for example
		// "[Individual KQIs: Gold (ACME)]".
		List titles = new ArrayList();
		List buttons = DesktopFixture.find(desktop.getContentPane(), CTTaskBarButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			String title = ((AbstractButton) buttons.get(i)).getText();
			if (title.startsWith(start)) {
				titles.add(title);
			}
		}
		return titles;
	}
}
