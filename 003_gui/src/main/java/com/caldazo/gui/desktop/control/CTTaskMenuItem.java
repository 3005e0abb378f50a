package com.caldazo.gui.desktop.control;

import javax.swing.JRadioButtonMenuItem;

/**
 * Entry of the Window menu for one internal frame.
 */
public class CTTaskMenuItem
	extends JRadioButtonMenuItem
{
	/**
	 * Null until setInternalFrame is called.
	 */
	private CTInternalFrame internalFrame = null;

	public CTTaskMenuItem(String title)
	{
		super(title);
	}

	public CTInternalFrame getInternalFrame()
	{
		return internalFrame;
	}

	public void setInternalFrame(CTInternalFrame frame)
	{
		this.internalFrame = frame;
	}
}
