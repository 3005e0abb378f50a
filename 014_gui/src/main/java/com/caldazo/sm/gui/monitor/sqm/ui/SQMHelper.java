package com.caldazo.sm.gui.monitor.sqm.ui;

import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.sm.gui.monitor.Controller;

/**
 * Gives the SQM panels the window of the monitor they are in.
 */
public final class SQMHelper {

	private static SQMHelper instance = new SQMHelper();

	private SQMHelper() {
	}

	public static SQMHelper getInstance() {
		return instance;
	}

	public CTApplicationFrame getApplicationFrame() {
		// Not stored here; it is read from the controller on each call.
		return Controller.getCtrl().getApplicationFrame();
	}
}
