/*
 * Marks a menu as belonging either to the desktop frame or to an application through a single
 * flag; FRAME_MENU and APPLICATION_MENU are the true and false values to pass in.
 */
package com.caldazo.gui.desktop;

import com.caldazo.gui.control.CTMenu;

/**
 * To help identify the menu as a desktop menu.
 * 
 */
public class CTDesktopMenu extends CTMenu
{

	/**
	 * Defaults to false, so a menu built with the no-argument constructor counts as an application
	 * menu.
	 */
	boolean desktopFrameMenu = false;

	public static boolean FRAME_MENU = true;
	public static boolean APPLICATION_MENU = false;

	public CTDesktopMenu()
	{
	}

	public CTDesktopMenu(boolean isFrameMenu)
	{
		this();
		desktopFrameMenu = isFrameMenu;
	}

		public boolean isDesktopFrameMenu() {
		return desktopFrameMenu;
	}
	
	public void setDesktopFrameMenu(boolean desktopMenu)
	{
		this.desktopFrameMenu = desktopMenu;
	}
}
