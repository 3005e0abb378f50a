/*
 * Swing look for internal frames that swaps in a TitlePane as the title bar and installs a
 * component handler whose resize handling does nothing, so the base class no longer resizes the
 * frame by itself.
 */
package com.caldazo.gui.desktop.control;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class CTBasicInternalFrameUI
	extends BasicInternalFrameUI
{
	public CTBasicInternalFrameUI(JInternalFrame frame)
	{
		super(frame);
	}

	/**
	 * The component must be a JInternalFrame, or the cast fails; each call builds a new, unshared
	 * delegate.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new CTBasicInternalFrameUI((JInternalFrame) c);

	}

	/**
	 * Keeps a frame that is already set and only fills it in when empty, then installs a fresh
	 * north pane built for the given frame.
	 */
	public void init(JInternalFrame frame)
	{
		if (this.frame == null)
		{
			this.frame = frame;
		}

		setNorthPane(createNorthPane(frame));
	}

	protected ComponentListener createComponentListener()
	{
		return new CustomComponentHandler();
	}

	protected class CustomComponentHandler
		extends BasicInternalFrameUI.ComponentHandler
	{

		protected CustomComponentHandler()
		{
			super();
		}

		public void componentResized(ComponentEvent e)
		{
			// This method is overriden to disable automatic frame resizes
		}
	}

	protected JComponent createNorthPane(JInternalFrame w)
	{
		return new TitlePane(w);
	}

}
