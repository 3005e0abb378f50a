/*
 * Look for desktop icons: one shared instance is created on first request and returned for every
 * icon, and its paint draws nothing, so iconified frames leave no visible icon.
 */
package com.caldazo.gui.desktop.control;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DesktopIconUI;

public class CTDesktopIconUI
	extends DesktopIconUI
{

	protected static CTDesktopIconUI desktopIconUI = null; // Singleton

	public static ComponentUI createUI(JComponent c)
	{
		if (desktopIconUI == null)
		{
			desktopIconUI = new CTDesktopIconUI();
		}
		return desktopIconUI;

	}

	protected void paint(Graphics g)
	{
		//do not display desktop icons
	}

}
