package com.caldazo.sm.gui.monitor.sqm;

import com.caldazo.sm.gui.monitor.util.SlaConfig;

/**
 * Settings of the SQM panel.
 */
public final class SQMUtil {

	/**
	 * Static settings only; never instantiated.
	 */
	private SQMUtil() {
	}

	/**
	 * @return the most KQIs the SQM panel shows (slamonitor.sqm.maxdisplaykqi, 1000)
	 */
	public static int getMaxDisplayKQI() {
		return SlaConfig.getInt("slamonitor.sqm.maxdisplaykqi", 1000);
	}
}
