/*
 * Runs the alarm server in a separate JVM so the test can kill it while the desktop viewer in this
 * JVM shows its alarms. Setup configures the settings folder, empties the alarm and log tables,
 * then starts the middleware, the server and the desktop in that order; teardown kills the process
 * held at that point and stops the middleware. The test kills the server, expects the recovery
 * dialog to list the Active Alarm service as lost, starts a new process, waits for the dialog to
 * close, and checks that a newly published alarm reaches the viewer.
 */
package com.caldazo.slm.alarm.active.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.service.recovery.ServiceRecoveryDialog;
import com.caldazo.slm.alarm.active.ui.application.AlarmViewerFixture;
import com.caldazo.slm.alarm.active.ui.table.AlarmTable;
import com.caldazo.slm.alarm.server.ServiceStarter;
import com.caldazo.slm.alarm.server.TestAlarmServer;

/**
 * The alarm server process dies while the viewer is open: the service monitor reports the active
 * alarm service lost; once the server runs again the service is recovered and the viewer follows
 * the alarm events again.
 */
public class AlarmServiceRecoveryTest {

	private static final String NAME = "alarm-viewer-recovery";

	/**
	 * Holds the latest server process; the test replaces it with the second one, so teardown kills
	 * whichever runs last.
	 */
	private static Process server;

	@BeforeClass
	public static void start() throws Exception {
		TestAlarmServer.configure(NAME, TestAlarmServer.SETTINGS);
		// With the tables empty, the viewer's row count is 1 after the first publish and 2 after
		// the second.
		TestAlarmServer.update("delete from alm_alm; delete from alm_log_entry; delete from alm_log");
		TestMiddleware.start();
		server = startServer();
		AlarmViewerFixture.desktop(NAME, "almmonitor");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (server != null) {
			// waitFor after destroyForcibly makes sure the process has ended before the middleware
			// stops.
			server.destroyForcibly().waitFor();
		}
		TestMiddleware.stop();
	}

	@Test
	public void aLostAlarmServerIsRecoveredAndTheViewerFollowsItsEventsAgain() throws Exception {
		TestAlarmServer.publish("r-1", 20);
		TestAlarmServer.waitFor("select count(*) from alm_alm", "1");
		AlarmTable table = AlarmViewerFixture.open();
		AlarmViewerFixture.rows(table, 1);

		// The process is killed and waited for before the test looks for the recovery dialog that
		// this loss should bring up.
		server.destroyForcibly().waitFor();
		final ServiceRecoveryDialog dialog = (ServiceRecoveryDialog) DesktopFixture.waitForWindow(ServiceRecoveryDialog.class);
		// The dialog's tabs and status table are read on the Swing event thread.
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTabbedPane tabs = (JTabbedPane) DesktopFixture.find(dialog.getContentPane(), JTabbedPane.class).get(0);
				assertEquals("Active Alarm", tabs.getTitleAt(0));
				JTable status = (JTable) DesktopFixture.find(dialog.getContentPane(), JTable.class).get(0);
				assertEquals("lost", status.getValueAt(0, 1));
			}
		});

		// The new process uses the same settings folder, RMI port and JMS URL, so the desktop can
		// find the service again and close the dialog.
		server = startServer();
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		assertTrue(ServiceManager.getServiceManager().lookupService(AlarmService.class).isActive());
		TestAlarmServer.publish("r-2", 20);
		// A second row shows that the viewer receives events from the new server process.
		AlarmViewerFixture.rows(table, 2);
	}

	/**
	 * Starts the alarm server in its own JVM, as its README command does, and waits up to 30 s
	 * for it to run.
	 */
	private static Process startServer() throws Exception {
		File log = new File("target/test-config/" + NAME + "-server.log");
		log.delete();
		Process process = launch(log);
		// Polls at most 300 times at 100 ms, 30 s, for " is running" in the log; if it never
		// appears the process is returned anyway and later waits fail.
		for (int i = 0; i < 300 && (!log.isFile() || new String(Files.readAllBytes(log.toPath())).indexOf(" is running") < 0); i++) {
			Thread.sleep(100);
		}
		return process;
	}

	private static Process launch(File log) throws IOException {
		// The child reuses this JVM's java binary and class path and gets the RMI port and JMS URL
		// from this JVM's system properties, so it joins the middleware that the test started.
		ProcessBuilder builder = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Djava.rmi.server.ignoreStubClasses=true",
				"-Dcaldazo.config.dir=target/test-config/" + NAME,
				"-D" + MiddlewareSettings.RMI_PORT + "=" + System.getProperty(MiddlewareSettings.RMI_PORT),
				"-D" + MiddlewareSettings.JMS_URL + "=" + System.getProperty(MiddlewareSettings.JMS_URL),
				ServiceStarter.class.getName() });
		// The merged output lands in the log file that startServer scans.
		builder.redirectErrorStream(true);
		builder.redirectOutput(log);
		return builder.start();
	}
}
