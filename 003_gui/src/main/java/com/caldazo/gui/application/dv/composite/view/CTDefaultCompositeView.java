/*
 * Shows child controllers' views as tabs of a DV tabbed pane. The pane sits inside a bordered DV
 * panel container, which is placed in the center of the async detail view's content pane. A DV
 * progress panel is passed to setProgressPanel for progress display.
 */
package com.caldazo.gui.application.dv.composite.view;

import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.dv.composite.spi.CTCompositeView;
import com.caldazo.gui.application.dv.form.CTDVPanelContainer;
import com.caldazo.gui.application.dv.form.CTDVProgressPanel;
import com.caldazo.gui.application.dv.form.CTDVTabbedPane;
import com.caldazo.gui.application.view.CTAsyncDetailView;

import java.awt.BorderLayout;

import javax.swing.Icon;

public class CTDefaultCompositeView extends CTAsyncDetailView implements
		CTCompositeView {

	private CTDVTabbedPane tabbed = new CTDVTabbedPane();

	/**
	 * Default constructor
	 */
	public CTDefaultCompositeView() {
		super();

		setProgressPanel(new CTDVProgressPanel());

		CTDVPanelContainer v = new CTDVPanelContainer();
		v.setLayout(new BorderLayout());
		v.add(tabbed, BorderLayout.CENTER);
		getContentPane().add(v, BorderLayout.CENTER);
	}

	/**
	 * Each call appends one tab that holds the view taken from the given controller.
	 */
	public void addView(CTController ctrl, String title, Icon icon) {
		tabbed.addTab(title, icon, ctrl.getView());
	}

}
