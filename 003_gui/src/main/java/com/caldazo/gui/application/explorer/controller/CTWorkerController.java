/*
 * One-shot Swing timer that calls loadDetailView on the explorer controller after the configured
 * explorer lag time. With repeats turned off, it fires once per start, on the Swing event thread.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.explorer.conf.CTExplorerConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * <code>CTWorkerController</code> is a <strong>delay worker</strong> controller for the explorer.
 */
final class CTWorkerController extends Timer {
	public CTWorkerController(final CTExplorerController controller) {
		super(CTExplorerConfig.getConfig().getExplorerLagTime(), new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				controller.loadDetailView();
			}
		});
		this.setRepeats(false);

	}

}
