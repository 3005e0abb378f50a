/*
 * Walks the active-alarm viewer through a user's jobs on one desktop and one alarm server, both
 * started once for the class. The methods run in name order and share the static table opened by
 * job10, so each job starts from the alarms and rows the job before it left. For example, r-1 is
 * terminated in job11, and r-3, published in job12, stays through job16. Alarms are published
 * through TestAlarmServer, and each job waits for table rows or alm_alm values before asserting.
 */
package com.caldazo.slm.alarm.active.ui.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;
import com.caldazo.slm.alarm.active.ui.preferences.AlarmPreferenceDialog;
import com.caldazo.slm.alarm.active.ui.table.AlarmTable;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableBroker;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableEntity;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableLoader;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableModel;
import com.caldazo.slm.alarm.active.ui.table.AlarmTablePanel;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableStatus;
import com.caldazo.slm.alarm.server.TestAlarmServer;
import com.caldazo.sen.spi.SENAlarm;
import com.caldazo.slm.alarm.active.event.ActiveAlarmEventImpl;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.transfer.ActiveAlarmImpl;
import com.caldazo.slm.sla.eval.sen.SlaSENAlarmFactory;
import com.caldazo.slm.sla.eval.sen.TestStates;

/**
 * The alarm viewer's jobs, in the order a user meets them, on the desktop started by CTDesktopMain
 * and an alarm server fed with SLA alarms as the evaluator sends them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlarmViewerJobsTest {

	/**
	 * Names both the test alarm server and the viewer's desktop. The ticket folder checked in
	 * job13 is also looked up by this name.
	 */
	private static final String NAME = "alarm-viewer";

	/**
	 * Opened in job10 and used by every later job.
	 */
	private static AlarmTable table;

	@BeforeClass
	public static void start() throws Exception {
		TestAlarmServer.start(NAME, TestAlarmServer.SETTINGS);
		AlarmViewerFixture.desktop(NAME, "almmonitor");
	}

	@AfterClass
	public static void stop() {
		TestAlarmServer.stop();
	}

	@Test
	public void job10_openShowsTheActiveAlarmsInColourAndFollowsTheirEvents() throws Exception {
		TestAlarmServer.publish("r-1", 20);
		TestAlarmServer.waitFor("select count(*) from alm_alm", "1");
		table = AlarmViewerFixture.open();
		AlarmViewerFixture.rows(table, 1);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, table);
				assertEquals("Active Alarms", frame.getTitle());
				assertTrue(frame.isMaximum());
				StringBuffer columns = new StringBuffer();
				for (int i = 0; i < table.getColumnCount(); i++) {
					columns.append(table.getColumnName(i)).append('|');
				}
				// Column 1 is Count, 4 is System id, 5 is Subsystem id and 6 is Status; later jobs
				// read cells by these indexes.
				assertEquals("Severity|Count|Event source|System class|System id|Subsystem id|Status|Accuracy|Topology (GI)|Event time|",
						columns.toString());
				assertEquals("ACME/Gold", table.getValueAt(0, 4));
				assertEquals("Unspecified", table.getValueAt(0, 6).toString());
				Component severity = table.getCellRenderer(0, 0).getTableCellRendererComponent(table, table.getValueAt(0, 0),
						false, false, 0, 0);
				// The severity cell of this alarm renders on red.
				assertEquals(Color.red, severity.getBackground());
				assertEquals("1", status());
			}
		});

		TestAlarmServer.publish("r-2", 20);
		AlarmViewerFixture.rows(table, 2);
		// Publishing r-2 again with 0 takes its row away, so the count goes back to 1.
		TestAlarmServer.publish("r-2", 0);
		AlarmViewerFixture.rows(table, 1);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The remaining row is r-1's.
				assertTrue(table.getValueAt(0, 5).toString().indexOf("r-1") >= 0);
				assertEquals("1", status());
			}
		});

		// an alarm raised and cleared within one refresh of the table does not stay in it
		final ActiveAlarm passing = new ActiveAlarmImpl((SENAlarm)
				SlaSENAlarmFactory.getSlaSENAlarmFactory().makeSENAlarm(TestStates.triggerData(1, "r-3", 20)), 999);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The alarm goes straight to the broker as two events, codes 1 and then 3, without
				// passing through the server.
				AlarmTableBroker.getAlarmTableBroker().handleSessionEvent(new ActiveAlarmEventImpl(passing, 1));
				AlarmTableBroker.getAlarmTableBroker().handleSessionEvent(new ActiveAlarmEventImpl(passing, 3));
			}
		});
		// Nothing signals that no row appeared, so the count is read after a fixed wait.
		Thread.sleep(1500);
		assertEquals(1, table.getRowCount());
	}

	@Test
	public void job11_acknowledgeThenTerminateTheSelectedAlarm() throws Exception {
		// Row 0 is r-1, which is not yet acknowledged.
		final JPopupMenu menu = AlarmViewerFixture.popup(table, 0);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertTrue(menu.isShowing());
				assertTrue(AlarmViewerFixture.item(menu, "Acknowledge").isEnabled());
				assertFalse(AlarmViewerFixture.item(menu, "Terminate").isEnabled());
			}
		});
		click(AlarmViewerFixture.item(menu, "Acknowledge"));
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return "Acknowledged".equals(table.getValueAt(0, 6).toString());
			}
		});
		// The acknowledging user is stored in alm_alm.
		assertEquals("Jane Doe", TestAlarmServer.waitFor("select user_identity from alm_alm", "Jane Doe"));

		// The result is not kept: the checks below read menu, the popup returned by the first
		// call.
		AlarmViewerFixture.popup(table, 0);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertFalse(AlarmViewerFixture.item(menu, "Acknowledge").isEnabled());
				assertTrue(AlarmViewerFixture.item(menu, "Terminate").isEnabled());
			}
		});
		// Terminate, now enabled, removes both the row and the database record.
		click(AlarmViewerFixture.item(menu, "Terminate"));
		AlarmViewerFixture.rows(table, 0);
		assertEquals("0", TestAlarmServer.waitFor("select count(*) from alm_alm", "0"));
	}

	@Test
	public void job12_doubleClickShowsTheAlarmsProperties() throws Exception {
		TestAlarmServer.publish("r-3", 20);
		AlarmViewerFixture.rows(table, 1);
		// The id is what the properties dialog's title and first field show.
		final String id = TestAlarmServer.query("select id from alm_alm");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(0, 0);
				java.awt.Rectangle cell = table.getCellRect(0, 1, true);
				// A double click, with a click count of 2, on the Count cell of the selected row
				// opens the properties dialog.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2,
						cell.y + 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		final JDialog dialog = (JDialog) DesktopFixture.waitForWindow(JDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Alarm Properties - " + id, dialog.getTitle());
				// Fields are checked by their position in the list that find returns: id, system
				// id, subsystem id, status, severity, count and event time.
				List fields = DesktopFixture.find(dialog.getContentPane(), CTTextField.class);
				assertEquals(id, text(fields, 0));
				assertEquals("ACME/Gold", text(fields, 3));
				assertEquals("Availability/router/r-3", text(fields, 4));
				assertEquals("Unspecified", text(fields, 6));
				assertEquals("major", text(fields, 7));
				assertEquals("1", text(fields, 10));
				// The event time is shown in the Asia/Tokyo zone, which the field's tooltip names.
				assertTrue(text(fields, 11), text(fields, 11).endsWith(" JST"));
				assertEquals("Asia/Tokyo", ((CTTextField) fields.get(11)).getToolTipText());
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
		// Waiting until the dialog is gone keeps it from staying open into job13, which also waits
		// for a JDialog.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
	}

	@Test
	public void job13_createThenOpenATroubleTicketOfTheAlarm() throws Exception {
		// Row 0 is now r-3, published in job12.
		final JPopupMenu menu = AlarmViewerFixture.popup(table, 0);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertTrue(AlarmViewerFixture.item(menu, "Create Trouble Ticket").isEnabled());
				assertFalse(AlarmViewerFixture.item(menu, "Open Trouble Ticket").isEnabled());
			}
		});
		click(AlarmViewerFixture.item(menu, "Create Trouble Ticket"));
		final String[] ticket = new String[1];
		// The ticket id appears in the row's AlarmData once its creation has been handled.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				AlarmTableEntity entity = (AlarmTableEntity) ((AlarmTableModel) table.getModel()).getTableEntityAt(0);
				ticket[0] = ((AlarmData) entity.getDataAccessor()).getTroubleTicketId();
				return ticket[0] != null;
			}
		});
		// The same id must appear three times: as the returned ticket, as a properties file named
		// after it in the viewer's ticket folder, and in alm_alm's trouble_ticket_ids.
		assertEquals("TT-major-1", ticket[0]);
		assertTrue(new File(AlarmViewerFixture.tickets(NAME), ticket[0] + ".properties").isFile());
		assertEquals(ticket[0], TestAlarmServer.waitFor("select trouble_ticket_ids from alm_alm", ticket[0]));

		AlarmViewerFixture.popup(table, 0);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertFalse(AlarmViewerFixture.item(menu, "Create Trouble Ticket").isEnabled());
				assertTrue(AlarmViewerFixture.item(menu, "Open Trouble Ticket").isEnabled());
			}
		});
		click(AlarmViewerFixture.item(menu, "Open Trouble Ticket"));
		// Opening shows the ticket in a dialog titled with its id, whose message includes severity
		// = major.
		final JDialog window = (JDialog) DesktopFixture.waitForWindow(JDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals(ticket[0], window.getTitle());
				String shown = (String) ((JOptionPane) DesktopFixture.find(window.getContentPane(), JOptionPane.class).get(0)).getMessage();
				assertTrue(shown, shown.indexOf("severity = major") >= 0);
				window.dispose();
			}
		});
	}

	@Test
	public void job14_filePreferencesOfTheViewerOpensItsDialog() throws Exception {
		final JMenuItem[] item = new JMenuItem[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The desktop frame's first menu, File.
				JMenu file = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame().getJMenuBar().getMenu(0);
				file.setSelected(true);
				for (int i = 0; i < file.getItemCount(); i++) {
					// getItem returns null for entries that are not menu items, such as
					// separators, hence the null check.
					if (file.getItem(i) != null && "Alarm Preferences...".equals(file.getItem(i).getText())) {
						item[0] = file.getItem(i);
					}
				}
				file.setSelected(false);
			}
		});
		click(item[0]);
		final AlarmPreferenceDialog dialog = (AlarmPreferenceDialog) DesktopFixture.waitForWindow(AlarmPreferenceDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Alarm Preferences", dialog.getTitle());
				JTabbedPane tabs = (JTabbedPane) DesktopFixture.find(dialog.getContentPane(), JTabbedPane.class).get(0);
				assertEquals("General", tabs.getTitleAt(0));
				// The first text field on the General tab holds defaultName.
				assertEquals("defaultName", ((CTTextField) DesktopFixture.find(dialog.getContentPane(), CTTextField.class).get(0)).getText());
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
	}

	/** Alarms of one resource. */
	public static class ResourceFilter implements AlarmFilter, Serializable {
		private final String resource;

		ResourceFilter(String resource) {
			this.resource = resource;
		}

		/**
		 * A substring match on the subsystem id, which contains the resource name (job10 finds r-1
		 * there). A name contained in a longer one would match too.
		 */
		public boolean matches(AlarmData alarm) {
			return alarm.getSubSystemId().indexOf(resource) >= 0;
		}
	}

	@Test
	public void job16_aFilteredAlarmTableShowsTheAlarmsOfItsFilterOnly() throws Exception {
		TestAlarmServer.publish("r-5", 20);
		// r-3 from job12, plus r-5.
		AlarmViewerFixture.rows(table, 2);
		final AlarmTablePanel[] panel = new AlarmTablePanel[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The panel is built on the event thread, and its table is then used outside it.
				panel[0] = new AlarmTablePanel(new ResourceFilter("r-5"));
			}
		});
		final AlarmTable filtered = panel[0].getAlarmTable();
		// Loads the filtered table directly instead of waiting for events; the assertion pins the
		// value that performTask returns.
		assertEquals(11, new AlarmTableLoader((AlarmTableModel) filtered.getModel()).performTask());
		AlarmViewerFixture.rows(filtered, 1);

		TestAlarmServer.publish("r-6", 20);
		// r-5 is published again with a new value, so its row stays and its Count rises to 2.
		TestAlarmServer.publish("r-5", 10);
		// The main table now holds r-3, r-5 and r-6.
		AlarmViewerFixture.rows(table, 3);
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return Integer.valueOf(2).equals(filtered.getValueAt(0, 1));
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// r-6 stays out of the filtered table.
				assertEquals(1, filtered.getRowCount());
				// The filtered model is taken off the broker and its table cleaned up, so no later
				// event reaches it.
				AlarmTableBroker.getAlarmTableBroker().unregister((AlarmTableModel) filtered.getModel());
				filtered.cleanup();
			}
		});
	}

	private static String text(List fields, int index) {
		return ((CTTextField) fields.get(index)).getText();
	}

	/** Clicks the menu item as the user does: the popup goes, then the item's action runs. */
	private static void click(final JMenuItem item) {
		// Handed to DesktopFixture.later instead of run and waited for, so the test thread goes on
		// while the action runs. Jobs whose action opens a dialog find it afterwards with
		// waitForWindow.
		DesktopFixture.later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/** The alarm count at the right of the viewer's status bar. */
	private static String status() {
		// Takes the first AlarmTableStatus found inside the viewer's internal frame; the count is
		// in its last CTLabel.
		AlarmTableStatus status = (AlarmTableStatus) DesktopFixture.find(
				SwingUtilities.getAncestorOfClass(JInternalFrame.class, table), AlarmTableStatus.class).get(0);
		List labels = DesktopFixture.find(status, CTLabel.class);
		return ((CTLabel) labels.get(labels.size() - 1)).getText();
	}
}
