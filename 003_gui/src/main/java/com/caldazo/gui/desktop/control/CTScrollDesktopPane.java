/*
 * Panel that serves as the application desktop: it creates a CTDesktopController for itself, which
 * fills it with a task bar and a scrolling desktop, and its methods forward frame calls to that
 * controller.
 */
package com.caldazo.gui.desktop.control;

import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;

/**
 * Desktop of the application. You can set a desktop background panel.
 */
public class CTScrollDesktopPane
	extends CTPanel
{

	protected CTDesktopController controller = null;

	public CTScrollDesktopPane()
	{
		super();
		// The layout must be set before the controller is built, because the controller adds its
		// children using BorderLayout constraints.
		setLayout(new BorderLayout());
		controller = new CTDesktopController(this);
	}

	public void add(CTInternalFrame fr)
	{
		controller.add(fr);
	}

	public void add(CTInternalFrame fr, Integer layer)
	{
		controller.add(fr, layer);
	}

	public CTDesktopMenu getDesktopMenu()
	{
		return controller.getDesktopMenu();
	}

	public JInternalFrame getSelectedFrame()
	{
		return controller.getSelectedFrame();
	}

	public void setBackgroundPanel(CTPanel panel)
	{
		controller.setBackgroundPanel(panel);
	}

	public void center(CTInternalFrame frame)
	{
		controller.center(frame);
	}

	public JInternalFrame[] getAllFrames()
	{
		return controller.getAllFrames();
	}
}
