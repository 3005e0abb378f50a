/*
 * Checks how CTReportLaunchManager reads its report settings from a file under a new temporary
 * configuration directory. Enabled with the boclient launcher gives the BO mechanism,
 * enabled=false turns reports off, and with no file the manager is enabled with the WEBI
 * mechanism. The configuration directory property is swapped before each manager is built and put
 * back afterwards.
 */
package com.caldazo.gui.desktop.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.gui.desktop.DesktopFixture;

public class CTReportLaunchManagerTest {

	private String configDir;

	/**
	 * Points the configuration directory property at a new temp directory, writes settings to
	 * connector/businessobjects.properties unless they are null, and then initializes a manager
	 * from that directory.
	 */
	private CTReportLaunchManager managerWith(String settings) throws Exception {
		DesktopFixture.desktop();
		// Each call overwrites the saved value, which is why the test calls restore before the
		// next managerWith.
		configDir = System.getProperty(ConfigurationManagerFactory.CONFIG_DIR);
		File dir = Files.createTempDirectory("report-config").toFile();
		if (settings != null) {
			DesktopFixture.write(new File(dir, "connector/businessobjects.properties"), settings);
		}
		System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, dir.toString());
		CTReportLaunchManager manager = new CTReportLaunchManager();
		manager.initReportMgr();
		return manager;
	}

	@After
	public void restore() {
		// Restores only after managerWith has saved a value.
		if (configDir != null) {
			System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, configDir);
		}
	}

	@Test
	public void settingsChooseTheLauncherOrTurnReportsOff() throws Exception {
		CTReportLaunchManager bo = managerWith("com.caldazo.reporttool.enabled=true\ncom.caldazo.reporttool.bo.defaultlauncher=boclient\n");
		assertTrue(bo.isEnabled());
		assertEquals(CTReportLaunchManager.LAUNCH_BY_BO, bo.getReportLaunchMechanism());
		restore();

		assertFalse(managerWith("com.caldazo.reporttool.enabled=false\n").isEnabled());
		restore();

		CTReportLaunchManager none = managerWith(null);
		assertTrue(none.isEnabled());
		assertEquals(CTReportLaunchManager.LAUNCH_BY_WEBI, none.getReportLaunchMechanism());
	}
}
