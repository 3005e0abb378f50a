package com.caldazo.sm.gui.monitor.alarm;

import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;

import java.io.Serializable;

/**
 * The alarms of one SLA instance: those whose system id is "&lt;customer&gt;/&lt;SLA&gt;", as the
 * SLA evaluator names its alarms. Filters travel to the alarm server, so it is serializable.
 */
public final class InstanceFilter implements AlarmFilter, Serializable {

	private static final long serialVersionUID = 1L;

	private final String systemId;

	public InstanceFilter(String sla, String customer) {
		// The customer comes first: sla "s1" and customer "c1" give the system id "c1/s1".
		systemId = customer + "/" + sla;
	}

	public boolean matches(AlarmData alarm) {
		// Calling equals on the field lets a null system id simply not match.
		return systemId.equals(alarm.getSystemId());
	}
}
