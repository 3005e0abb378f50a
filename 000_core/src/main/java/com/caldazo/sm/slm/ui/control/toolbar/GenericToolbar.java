package com.caldazo.sm.slm.ui.control.toolbar;

import com.caldazo.gui.control.CTToolBar;

/**
 * Toolbar of an application, put in the desktop's toolbar.
 */
public class GenericToolbar extends CTToolBar {

	public GenericToolbar() {
		super();
	}

	/**
	 * @return the context of the application the toolbar belongs to
	 */
	public String getApplicationContext() {
		// Null here, so the factory never updates this toolbar's members; subclasses return their
		// context.
		return null;
	}
}
