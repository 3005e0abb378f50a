package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;

/**
 * Empty detail view, shown while no detail view is selected: a plain panel with the detail-view
 * background.
 */
public class CTDVEmptyView extends CTDVPanel {

	public CTDVEmptyView() {
		super();
		// The background is read from the theme once, at construction.
		setBackground(DVTheme.getBackground());
	}
}
