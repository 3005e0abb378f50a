package com.caldazo.gui.desktop.control;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Cascade layout helpers for the internal frames of the desktop.
 */
public class CTDesktopHelper
{
	/**
	 * Pixel step between cascaded frames, used both horizontally and vertically.
	 */
	protected static int CASCADE_X_OFFSET = 30;

	protected static int CASCADE_Y_OFFSET = 30;

	/**
	 * Walks the frames backwards and skips iconified or hidden ones, so only visible frames use up
	 * cascade positions. Maximized frames are restored first so the cascade size applies.
	 */
	public static void cascadeInternalFrames(CTDesktopScrollPane desktop)
	{
		JInternalFrame[] frames = desktop.getAllFrames();
		int frameCounter = 0;

		for (int i = frames.length - 1; i >= 0; i--)
		{
			CTInternalFrame f = (CTInternalFrame) frames[i];

			if (!(f.isIcon()) && f.isVisible())
			{
				if (f.isMaximum())
				{
					try
					{
						f.setMaximum(false);
					}
					catch (PropertyVetoException discarded)
					{}
				}

				Point p = cascadeInternalFrame(desktop, f, frameCounter++);
				f.setSize(f.getCascadeDimension());
				f.setLocation(p);
			}
		}
	} // End of cascadeInternalFrames

	public static Point cascadeInternalFrame(CTDesktopScrollPane desktop, JInternalFrame frame)
	{
		// Positions a new frame as if it were next after all current frames.
		return cascadeInternalFrame(desktop, frame, desktop.getNumberOfFrames());
	}

	private static Point cascadeInternalFrame(CTDesktopScrollPane desktop, JInternalFrame f, int count)
	{
		int windowWidth = f.getWidth();
		int windowHeight = f.getHeight();

		Rectangle viewP = desktop.getViewport().getViewRect();

		// Calculate max frames for number of frames wide the scrollpane is
		int numFramesWide = (viewP.width - windowWidth) / CASCADE_X_OFFSET;
		if (numFramesWide < 1)
			numFramesWide = 1;

		// Calculate max frames for number of frames high the scrollpane is
		int numFramesHigh = (viewP.height - windowHeight) / CASCADE_Y_OFFSET;
		if (numFramesHigh < 1)
			numFramesHigh = 1;

		// Calculate the X location... if the scrollpane is scrolled to the right
		// make sure to take the X location from the view rect
		int xLoc = viewP.x + CASCADE_X_OFFSET * (count + 1 - (numFramesWide - 1) * (count / numFramesWide));
		// Calculate the Y location... if the scrollpane is scrolled down
		// make sure to take the Y location from the view rect
		int yLoc = viewP.y + CASCADE_Y_OFFSET * (count + 1 - numFramesHigh * (count / numFramesHigh));

		return new Point(xLoc, yLoc);
	}
}
