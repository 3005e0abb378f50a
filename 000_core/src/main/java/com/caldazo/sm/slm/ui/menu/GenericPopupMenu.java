package com.caldazo.sm.slm.ui.menu;

/**
 * Contextual popup menu with a header label; it listens to the mouse of the component it
 * belongs to.
 */
public class GenericPopupMenu extends com.caldazo.gui.control.menu.GenericPopupMenu {

	public GenericPopupMenu() {
		super("", true);
	}

	/**
	 * @return the context of the application the menu belongs to
	 */
	public String getApplicationContext() {
		return null;
	}
}
