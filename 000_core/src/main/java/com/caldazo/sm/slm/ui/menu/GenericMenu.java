package com.caldazo.sm.slm.ui.menu;

import com.caldazo.gui.desktop.CTDesktopMenu;

/**
 * Menu of an application, put in the desktop's menu bar.
 */
public class GenericMenu extends CTDesktopMenu {

	public GenericMenu(boolean isFrameMenu) {
		// The flag is passed on to the desktop menu as given.
		super(isFrameMenu);
	}
}
