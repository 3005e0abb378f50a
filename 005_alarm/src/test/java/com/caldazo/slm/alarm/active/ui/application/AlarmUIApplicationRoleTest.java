package com.caldazo.slm.alarm.active.ui.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.alarm.server.TestAlarmServer;

/**
 * A user without the role almmonitor doesn't get the alarm viewer: the desktop skips the
 * application, and its category stays out of the shortcut bar.
 */
public class AlarmUIApplicationRoleTest {

	@Test
	public void aUserWithoutTheAlarmRoleDoesNotGetTheViewer() throws Exception {
		TestAlarmServer.configure("alarm-viewer-role", TestAlarmServer.SETTINGS);
		// The role boreportmanager lacks almmonitor.
		final CTDesktopToolkit toolkit = AlarmViewerFixture.desktop("alarm-viewer-role", "boreportmanager");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertNull(toolkit.getApplicationManager().lookupApplication(AlarmUIApplication.class));
				// No categories at all, because Alarms is the only application the fixture
				// configures.
				assertEquals(0, toolkit.getApplicationManager().getDesktopCategories().size());
			}
		});
	}
}
