/*
 * Internal frame for one desktop application, which can create related child frames that share its
 * application, desktop, icon, menu bar and toolbar. buildApplicationFrame creates a child, records
 * it in children and links it back through parentFrame; addApplicationFrame then puts only such a
 * child on the desktop. On cleanup a child removes itself from its parent's list. The listener
 * registered in the constructor iconifies and restores the children together with the parent and
 * reports activation to the desktop.
 */
package com.caldazo.gui.desktop.application;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopMenuBar;
import com.caldazo.gui.desktop.CTDesktopToolBar;
import com.caldazo.gui.desktop.control.CTInternalFrame;

import java.util.ArrayList;
import java.util.List;

public class CTApplicationFrame extends CTInternalFrame {

	/**
	 * Holds the frames built by buildApplicationFrame; each entry is removed again in that child's
	 * cleanup.
	 */
	protected List children = new ArrayList();
	protected CTDesktopFrame frame = null;
	public static boolean SINGLETON_FRAME = true;
	public static boolean MULTIPLE_FRAME = false;

	protected CTDesktopMenuBar menu;
	protected CTDesktopToolBar toolBar;

	protected CTUIApplication application = null;

	/**
	 * Defaults to false, which is MULTIPLE_FRAME.
	 */
	protected boolean singleton = CTApplicationFrame.MULTIPLE_FRAME;
	protected int maxChildren = 10;

	public CTApplicationFrame(CTUIApplication application, CTDesktopFrame frame) {
		super();
		if (application == null)
			throw new IllegalArgumentException(
					"the application param cannot be null");

		if (frame == null)
			throw new IllegalArgumentException(
					"The frame param cannot be null.");

		addInternalFrameListener(new CTApplicationFrameListener(this));
		this.application = application;
		this.frame = frame;

		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
	}

	public int getChildrenCount() {
		return children.size();
	}

	public int getMaxChildren() {
		return maxChildren;
	}

	public void setMaxChildren(int value) {
		maxChildren = value;
	}

	public CTUIApplication getApplication() {
		return application;
	}

	public void setDesktopMenuBar(CTDesktopMenuBar menuBar) {
		this.menu = menuBar;
	}

	public CTDesktopMenuBar getDesktopMenuBar() {
		return menu;
	}

	public void setDesktopToolBar(CTDesktopToolBar theToolBar) {
		this.toolBar = theToolBar;
	}

	public CTDesktopToolBar getDesktopToolBar() {
		return toolBar;
	}

	public void setSingleton(boolean isSingleton) {
		this.singleton = isSingleton;
	}

	/**
	 * Child frames receive the same menu and toolbar references, so refreshing them here also
	 * updates what the children show.
	 */
	public void updateUI() {
		super.updateUI();
		if (menu != null)
			menu.updateUI();
		if (toolBar != null)
			toolBar.updateUI();
	}

	public boolean isSingleton() {
		return singleton;
	}

	public CTApplicationFrame buildApplicationFrame(String title) {
		CTApplicationFrame fr = new CTApplicationFrame(application, frame);
		fr.setTitle(title);
		fr.setFrameIcon(getFrameIcon());

		fr.setDesktopMenuBar(this.getDesktopMenuBar());
		fr.setDesktopToolBar(this.getDesktopToolBar());

		this.children.add(fr);
		fr.parentFrame = this;
		return fr;
	}

	public void addApplicationFrame(CTApplicationFrame fr, Integer layer) {
		// Rejects any frame that was not built by this frame's buildApplicationFrame.
		if (fr.parentFrame != this)
			throw new IllegalArgumentException("Cannot add unrelated frame!");
		frame.addApplicationFrame(fr, layer);
	}

	public void dispose() {
		// Detaches this frame from its parent's children list before the Swing dispose runs.
		cleanup();
		super.dispose();
	}

	protected void cleanup() {
		super.cleanup();
		if (parentFrame != null)
			((CTApplicationFrame) parentFrame).children.remove(this);
	}

	public void center() {
		frame.getDesktop().center(this);
	}

	public void display() {
		// setIcon and setSelected can be vetoed; a veto is ignored, and the frame is still moved
		// to the front and shown.
		if (isIcon())
			try {
				setIcon(false);
			} catch (Exception e) {
			}
		if (!isSelected)
			try {
				setSelected(true);
			} catch (Exception e) {
			}

		moveToFront();
		show();
	}

	public void activate() {
		frame.internalFrameActivated(this);
	}
}
