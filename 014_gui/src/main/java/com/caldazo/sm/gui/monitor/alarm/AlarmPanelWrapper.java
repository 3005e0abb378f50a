package com.caldazo.sm.gui.monitor.alarm;

import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.slm.alarm.active.ui.table.AlarmTablePanel;

/**
 * The alarm window of one SLA and the alarm table panel it shows.
 */
public final class AlarmPanelWrapper {

	/**
	 * Both are fixed at construction; a wrapper never changes which window shows which panel.
	 */
	private final CTApplicationFrame frame;

	private final AlarmTablePanel panel;

	public AlarmPanelWrapper(CTApplicationFrame frame, AlarmTablePanel panel) {
		this.frame = frame;
		this.panel = panel;
	}

	public CTApplicationFrame getInternalFrame() {
		return frame;
	}

	public AlarmTablePanel getPanel() {
		return panel;
	}
}
