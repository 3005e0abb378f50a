package com.caldazo.sm.gui.monitor.alarm;

import com.caldazo.slm.alarm.active.ui.service.AlarmService;

/**
 * 
 * adaption of alarm service
 * does not support events
 *
 */
public class MonitorAlarmService extends AlarmService {

	private static final long serialVersionUID = 4895584892511627967L;

	/**
	 * Disables event support in the base alarm service.
	 */
	protected boolean isEventSupported() {
		return false;
	}

}
