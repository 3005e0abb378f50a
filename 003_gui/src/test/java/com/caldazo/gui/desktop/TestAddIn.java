/*
 * Gives the tests an add-in that contributes one Add-ins menu action, named "Echo desktop" for the
 * desktop or "Echo " followed by the active application's name. It has no toolbar actions and
 * nothing to set up or release.
 */
package com.caldazo.gui.desktop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.caldazo.gui.desktop.addin.CTAddIn;
import com.caldazo.gui.desktop.application.CTUIApplication;

/**
 * Add-in of the tests: one Add-ins menu action, named after the context (the desktop or the
 * active application).
 */
public class TestAddIn implements CTAddIn {

	/**
	 * Always accepts its initialisation, whatever the arguments.
	 */
	public boolean init(CTDesktopFrame desktopFrame, String args, String categoryName) {
		return true;
	}

	public void destroy() {
	}

	public Action[] getMenuActions(Object context) {
		// A null context means the desktop; any other context must be a CTUIApplication, so with
		// Alpha active the action is named "Echo Alpha".
		String name = (context == null) ? "Echo desktop" : "Echo " + ((CTUIApplication) context).getName();
		return new Action[] { new AbstractAction(name) {
			// The action does nothing, since the tests only check its name.
			public void actionPerformed(ActionEvent e) {
			}
		} };
	}

	/**
	 * Returns null rather than an empty array.
	 */
	public Action[] getToolbarActions(Object context) {
		return null;
	}

	public String getName() {
		return "Echo";
	}

	public String getDescription() {
		return "Echo add-in";
	}

	public String getCategory() {
		return "Test add-ins";
	}
}
