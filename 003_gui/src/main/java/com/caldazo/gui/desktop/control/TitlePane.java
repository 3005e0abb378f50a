package com.caldazo.gui.desktop.control;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Title bar of the application frames on the desktop.
 */
public class TitlePane
	extends BasicInternalFrameTitlePane
{
	/**
	 * Behaves exactly as the basic title pane.
	 */
	public TitlePane(JInternalFrame frame)
	{
		super(frame);
	}
}
