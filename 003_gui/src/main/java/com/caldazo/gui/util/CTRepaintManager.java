package com.caldazo.gui.util;

import com.caldazo.gui.CTToolkit;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * <code>CTRepaintManager</code> logs UI updates made outside the event
 * dispatch thread.
 * 
 */
public class CTRepaintManager extends RepaintManager {

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.RepaintManager#addInvalidComponent(javax.swing.JComponent)
	 */
	@Override
	public synchronized void addInvalidComponent(JComponent jComponent) {
		checkThread(jComponent);
		super.addInvalidComponent(jComponent);
	}

	/**
	 * <b>checkThread</b><br/> Logs an error when called outside the event
	 * dispatch thread.
	 * 
	 * @param comp
	 */
	private void checkThread(JComponent comp) {

		if (!SwingUtilities.isEventDispatchThread()) {
			String msg = "Warning: updating UI outside E.D.T isVisible="
					+ comp.isVisible();

			// The RuntimeException is never thrown; it is only passed to the logger so the entry
			// carries the caller's stack trace.
			CTToolkit.getLogger().error(new RuntimeException(msg));
		}
	}

	/**
	 * <b>checkThread</b><br/> Logs an error when a non-empty region is
	 * updated outside the event dispatch thread.
	 * 
	 * @param jComponent
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void checkThread(JComponent jComponent, int x, int y, int width,
			int height) {
		if (!SwingUtilities.isEventDispatchThread()) {

			// A call with an all-zero region is skipped, so only regions with some nonzero value
			// are reported.
			if ((x != 0 || y != 0 || width != 0 || height != 0)) {
				String msg = "Warning: updating UI outside E.D.T ";
				msg += x + " " + y + " " + width + " " + height;

				CTToolkit.getLogger().error(new RuntimeException(msg));
			}
		}
	}

	/**
	 * Regions with x=0 y=0 w=0 h=0 are not reported.
	 * 
	 * @see javax.swing.RepaintManager#addDirtyRegion(javax.swing.JComponent,
	 *      int, int, int, int)
	 */
	@Override
	public synchronized void addDirtyRegion(JComponent jComponent, int x,
			int y, int width, int height) {
		checkThread(jComponent, x, y, width, height);
		super.addDirtyRegion(jComponent, x, y, width, height);
	}

}
