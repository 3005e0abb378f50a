package com.caldazo.sm.slm.ui.menu;

import com.caldazo.gui.desktop.CTDesktopMenu;

/**
 * Menu of an application, put in the desktop's menu bar.
 */
public class GenericMenu extends CTDesktopMenu {

	public GenericMenu(boolean isFrameMenu) {
		super(isFrameMenu);
	}

	/**
	 * @return the context of the application the menu belongs to
	 */
	public String getApplicationContext() {
		return null;
	}

	public boolean hasChildren() {
		return getItemCount() > 0;
	}
}
