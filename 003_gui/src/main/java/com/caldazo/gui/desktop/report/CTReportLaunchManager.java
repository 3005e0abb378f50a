/*
 * Picks how reports are launched by reading the "businessobjects" connector configuration, and
 * keeps two values: a default set from that configuration and an optional override set by callers.
 * initReportMgr has to run first. Before it runs, both values are LAUNCH_UNSET (0), so isEnabled
 * returns true and getReportLaunchMechanism returns 0. canLaunch checks a report type against
 * whichever value is in effect.
 */
package com.caldazo.gui.desktop.report;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

public class CTReportLaunchManager {

	public static final int LAUNCH_BY_BO = 1;
	public static final int LAUNCH_BY_WEBI = 2;
	public static final int LAUNCH_UNSET = 0;
	private static final int LAUNCH_DISABLED = 3;

	/**
	 * Holds an override chosen by a caller. LAUNCH_UNSET here means getReportLaunchMechanism falls
	 * back to defaultLaunchConfig.
	 */
	private int currentLaunchConfig = LAUNCH_UNSET;
	private int defaultLaunchConfig = LAUNCH_UNSET;
	private CTApplicationManager appManager = null;
	private CTDesktopFrame desktop = null;
	private final CTLogger log = LoggingManager
			.getLogger(CTReportLaunchManager.class);

	public void initReportMgr() {
		CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
		appManager = toolkit.getApplicationManager();
		desktop = toolkit.getDesktopFrame();
		String prop = null;
		ConfigurationManager manager = ConfigurationManagerFactory
				.getInstance();
		// Read config file to determine default/allowed mechanism(s)
		URLPropertiesConfiguration urlConfig = null;
		try {
			// If the lookup throws, the error is logged and urlConfig stays null, so the else
			// branch below picks "webi".
			urlConfig = (URLPropertiesConfiguration) manager.lookup(
					"connector",
					"businessobjects");
		} catch (CTException cte) {
			log.error(15, cte);
		}

		if (urlConfig != null) {
			prop = urlConfig.getProperty("com.caldazo.reporttool.enabled",
					"true");
			// Boolean.parseBoolean returns true only for "true", in any letter case. A value such
			// as "yes" or "1" therefore disables the report tool.
			if (!Boolean.parseBoolean(prop)) {
				prop = "disabled";
			} else {
				prop = urlConfig.getProperty(
						"com.caldazo.reporttool.bo.defaultlauncher", "webi");
			}
		} else {
			log.error(16);
			prop = "webi";
		}
		if (log.isDebug4On()) {
			log.debug4("Business Objects defaultlauncher: " + prop);
		}

		// Any string not matched here, such as "xyz", falls through to LAUNCH_BY_WEBI. "disabled"
		// also sets the current value, so getReportLaunchMechanism returns it with no set call.
		if (prop.equals("webi")) {
			defaultLaunchConfig = LAUNCH_BY_WEBI;
		} else if (prop.equals("boclient")) {
			defaultLaunchConfig = LAUNCH_BY_BO;
		} else if (prop.equals("disabled")) {
			defaultLaunchConfig = LAUNCH_DISABLED;
			currentLaunchConfig = LAUNCH_DISABLED;
		} else {
			defaultLaunchConfig = LAUNCH_BY_WEBI; // fallback default
		}
		if (log.isDebug1On()) {
			log.debug4("Defaultlauncher set to: " + defaultLaunchConfig);
		}

	}

	/**
	 * Checks only the default, so a later setReportLaunchMechanism call never changes the answer.
	 */
	public boolean isEnabled() {
		return defaultLaunchConfig != LAUNCH_DISABLED;
	}

	/**
	 * Returns the current report launching mechanism
	 * 
	 * @return LAUNCH_BY_BO, LAUNCH_BY_WEBI, LAUNCH_DISABLED or LAUNCH_UNSET values.
	 */
	public int getReportLaunchMechanism() {
		// For example, with current 0 and default 2 this returns 2. After
		// setReportLaunchMechanism(1) it returns 1, and after setReportLaunchMechanism(0) it
		// returns the default 2 again.
		if (currentLaunchConfig != LAUNCH_UNSET) {
			return currentLaunchConfig;
		}

		return defaultLaunchConfig;
	}

	public void setReportLaunchMechanism(int launchMechanism) {
		currentLaunchConfig = launchMechanism;
	}

	public int getDefaultReportLaunchMechanism() {
		return defaultLaunchConfig;
	}

	public boolean canLaunch(int repType) {
		int currentLaunch = getReportLaunchMechanism();
		// This is the only refusal. For example, repType 2 (WEBI) with mechanism 1 (BO) returns
		// false, while repType 1 with mechanism 2, or any type while disabled or unset, returns
		// true.
		if (repType == LAUNCH_BY_WEBI && currentLaunch == LAUNCH_BY_BO) {
			return false;
		}
		return true;
	}
}
