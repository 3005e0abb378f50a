package com.caldazo.sm.gui.monitor.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Date;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.alarm.active.ui.table.AlarmTable;
import com.caldazo.slm.alarm.server.TestAlarmServer;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.MonitorJobsTest;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * The alarm window of one SLA (AlarmManager.startAlarmView, a public call of the monitor that no
 * window of the monitor offers yet), on the servers and desktop of MonitorJobsTest with the alarm
 * server beside them: the SLA server's alarms of Gold and Platinum (ACME) reach the alarm server,
 * the window shows those of its SLA only.
 */
public class AlarmManagerTest {

	private static com.caldazo.slm.alarm.server.ServiceStarter alarms;

	@BeforeClass
	public static void start() throws Exception {
		MonitorJobsTest.start();
		// Emptied before the alarm server starts, so the count of 2 below counts only this test's
		// alarms.
		TestAlarmServer.update("delete from alm_alm; delete from alm_log_entry; delete from alm_log");
		alarms = new com.caldazo.slm.alarm.server.ServiceStarter();
		alarms.init(null, new String[0]);
		alarms.start();
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame().getContentPane(),
						"SLA Monitor").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return Controller.getCtrl().getApplicationFrame() != null
						&& Controller.getCtrl().getApplicationFrame().isShowing();
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		if (alarms != null) {
			alarms.shutdown();
		}
		MonitorJobsTest.stop();
	}

	@Test
	public void theAlarmWindowOfAnSlaShowsItsAlarmsOnly() throws Exception {
		// Truncated to the whole minute, as in the other monitor tests.
		long now = System.currentTimeMillis() / 60000 * 60000;
		SendKqi.send(new KQISnapshot[] {
				SendKqi.kqi("CellAvailability", "Cell", "CELL-001", 1, 0.97, new Date(now - 3600000), new Date(now - 2700000)),
				SendKqi.kqi("CellAvailability", "Cell", "CELL-002", 1, 0.98, new Date(now - 3600000), new Date(now - 2700000)) });
		// waitFor returns the last value read, so a timeout shows the count actually found.
		assertEquals("2", TestAlarmServer.waitFor("select count(*) from alm_alm", "2"));

		final JInternalFrame gold = view("Gold", "ACME", 1);
		AlarmTable table = (AlarmTable) DesktopFixture.find(gold.getContentPane(), AlarmTable.class).get(0);
		// Column 4 names the customer and the SLA.
		assertEquals("ACME/Gold", table.getValueAt(0, 4));
		// asked again: the same window, its alarms loaded again
		assertSame(gold, view("Gold", "ACME", 1));

		// an SLA without alarms: an empty window; the same SLA name of another customer: its own window
		view("Silver", "ACME", 0);
		JInternalFrame other = view("Gold", "Globex", 0);
		// Compared by identity, so equal content would not make the two windows the same.
		assertEquals(false, other == gold);

		// closed, the window is forgotten: asking again builds a new one
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				gold.doDefaultCloseAction();
			}
		});
		assertEquals(false, view("Gold", "ACME", 1) == gold);
	}

	/**
	 * Opens the alarm window of the SLA (the frame it selects) and waits for its table to hold the
	 * rows.
	 */
	private static JInternalFrame view(final String sla, final String customer, final int rows) throws Exception {
		final JInternalFrame[] frame = new JInternalFrame[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The call selects the window it opens or reuses. The next EDT task reads the
				// selected frame only after this task has finished.
				AlarmManager.startAlarmView(sla, customer);
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				frame[0] = ((JDesktopPane) DesktopFixture.find(
						CTDesktopToolkit.getDesktopToolkit().getDesktopFrame().getContentPane(), JDesktopPane.class).get(0))
						.getSelectedFrame();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				List tables = DesktopFixture.find(frame[0].getContentPane(), AlarmTable.class);
				// The row count must be exact, so an extra alarm of another SLA keeps this
				// waiting.
				return frame[0].isShowing() && ((AlarmTable) tables.get(0)).getRowCount() == rows;
			}
		});
		// The title is the SLA name without the customer.
		assertEquals(sla, frame[0].getTitle());
		return frame[0];
	}
}
