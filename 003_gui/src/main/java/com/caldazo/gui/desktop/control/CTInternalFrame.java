package com.caldazo.gui.desktop.control;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * Internal frame tied to one task bar button and one window menu entry, and kept in step with
 * both.
 */
public class CTInternalFrame
	extends JInternalFrame
{

	/**
	 * Associated task button (used by task bar)
	 */
	private CTTaskBarButton taskButton = null;

	/**
	 * Associated task menu item (used by window menu)
	 */
	private CTTaskMenuItem taskMenuItem = null;

	/**
	 * Preferred size for cascade layout
	 */
	protected Dimension cascadeSize = new Dimension(600, 400);

	protected CTInternalFrame parentFrame = null;

	/**
	 * Whether the frame is still valid (false once cleaned up)
	 */
	protected boolean isValid = true;

	/**
	 * No Argument constructor
	 */
	public CTInternalFrame()
	{
		setUI(new CTBasicInternalFrameUI(this));
	}

	protected boolean isFrameValid()
	{
		return isValid;
	}

	/**
	 * Set the task menu item
	 */
	public void setTaskMenuItem(CTTaskMenuItem taskMenu)
	{
		this.taskMenuItem = taskMenu;
	}

	/**
	 * Get the task menu item
	 */
	public CTTaskMenuItem getTaskMenuItem()
	{
		return taskMenuItem;
	}

	public void setTaskButton(CTTaskBarButton taskButton)
	{
		this.taskButton = taskButton;
	}

	/**
	 * Get the task button
	 */
	public CTTaskBarButton getTaskButton()
	{
		return taskButton;
	}

	/**
	 * Size given to the internal frame when the frames are cascaded
	 */
	public Dimension getCascadeDimension()
	{
		return cascadeSize;
	}

	/**
	 * Select the internal frame and put it to front.
	 */
	public void select()
	{
		if (taskButton != null)
		{
			taskButton.setSelected(true);
		}
		if (taskMenuItem != null)
		{
			taskMenuItem.setSelected(true);
		}
		try
		{
			this.setSelected(true);
			this.setIcon(false);
		}
		catch (PropertyVetoException veto)
		{}

		this.setVisible(true);
		this.moveToFront();
	}

	/**
	 * However the frame gets selected (a click, select(), the desktop pane's Ctrl+Tab), its task
	 * button and menu entry follow.
	 */
	public void setSelected(boolean selected) throws PropertyVetoException
	{
		super.setSelected(selected);
		if (isSelected())
		{
			if (taskButton != null)
			{
				taskButton.setSelected(true);
			}
			if (taskMenuItem != null)
			{
				taskMenuItem.setSelected(true);
			}
		}
	}

	/**
	 * Empty on purpose, so setClosed never closes this frame.
	 */
	public void setClosed(boolean state)
	{
		// This method is overriden to disable the internal frame from being closed.
		return;
	}

	/**
	 * Copies the new title onto the task button and menu entry so they match the frame.
	 */
	public void setTitle(String title)
	{
		super.setTitle(title);
		if (taskButton != null)
		{
			taskButton.setText(title);
		}
		if (taskMenuItem != null)
		{
			taskMenuItem.setText(title);
		}
	}

	/**
	 * Toggles the frame between the default and modal layers by removing and re-adding it; frames
	 * on any other layer keep their layer but are still raised and selected.
	 */
	public void swapLayer()
	{
		int layer = JLayeredPane.getLayer(this);

		if (layer == JLayeredPane.DEFAULT_LAYER.intValue())
		{
			JDesktopPane pane = this.getDesktopPane();
			pane.remove(this);
			pane.add(this, JLayeredPane.MODAL_LAYER);
		}
		else if (layer == JLayeredPane.MODAL_LAYER.intValue())
		{
			JDesktopPane pane = this.getDesktopPane();
			pane.remove(this);
			// Any value other than true tells the controller to stop selecting this frame when its
			// child is removed.
			pane.add(this, JLayeredPane.DEFAULT_LAYER);
		}
		this.moveToFront();

		try
		{
			this.setSelected(true);
		}
		catch (PropertyVetoException ve)
		{}
	}

	/**
	 * Mark the internal frame as no longer valid. Override this to manage
	 * cleanup of objects in the internal frame
	 */
	protected void cleanup()
	{
		isValid = false;
	}

	public CTInternalFrame getParentFrame()
	{
		return parentFrame;
	}

}
