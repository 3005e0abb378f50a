package com.caldazo.sm.gui.monitor.alarm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Lets the alarm manager forget the alarm window of an SLA once the window is closed.
 */
public final class AlarmInternalListener extends InternalFrameAdapter {

	/**
	 * The key the alarm manager holds the window under, handed back unchanged.
	 */
	private final Object sla;

	public AlarmInternalListener(Object sla) {
		this.sla = sla;
	}

	/**
	 * Runs once the frame has closed, not while it is closing.
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
		AlarmManager.cleanup(sla);
	}
}
