/*
 * Links a desktop of internal frames to a task bar and a window menu. The constructor puts the
 * task bar and a CTDesktopScrollPane inside the given pane and listens to that pane. Each added
 * frame is listened to as well: showing a frame creates its task button and menu entry, hiding it
 * removes them and moves the selection, and moves or resizes call resizeDesktop. Calls that add or
 * remove frames run on the Swing event thread, and are re-sent there with invokeAndWait when made
 * from elsewhere. Most other methods forward to the scroll pane or the task bar.
 */
package com.caldazo.gui.desktop.control;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public class CTDesktopController
	implements ComponentListener
{

	/**
	 * Upper bound on frames in the desktop; once this many are present, add ignores further frames
	 * without any message.
	 */
	private int maxFrames = 50;

	/** scroll pane that holds the desktop */
	private CTDesktopScrollPane desktopScrollpane = null;

	private CTTaskBar taskBar = new CTTaskBar(this);

	private CTDesktopMenu menu = new CTDesktopMenu(this);

	/**
	 * The task bar and menu are built by field initializers before this body runs. The constraints
	 * passed to add expect mainPane to use BorderLayout.
	 */
	public CTDesktopController(CTScrollDesktopPane mainPane)
	{
		super();
		desktopScrollpane = new CTDesktopScrollPane(this);
		mainPane.add(taskBar, BorderLayout.SOUTH);
		mainPane.add(desktopScrollpane, BorderLayout.CENTER);
		mainPane.addComponentListener(this);
	}

	public void setMaxFrame(int max)
	{
		if (max <= 0)
		{
			throw new IllegalArgumentException("Invalid max frames");
		}
		maxFrames = max;
	}

	public int getMaxFrames()
	{
		return maxFrames;
	}

	public CTDesktopMenu getDesktopMenu()
	{
		return menu;
	}

	public void add(CTInternalFrame frame)
	{
		// Off the event thread, the same call is re-run on it through invokeAndWait, which blocks
		// the caller until it finishes; any failure there is only logged.
		if (SwingUtilities.isEventDispatchThread())
		{
			if (desktopScrollpane.getNumberOfFrames() < maxFrames)
			{
				// Registering before adding lets componentShown and componentHidden keep the
				// shortcuts in step with the frame later on.
				frame.addComponentListener(this);
				desktopScrollpane.add(frame, JLayeredPane.DEFAULT_LAYER);
				createShortcuts(frame);
			}
		}
		else
		{
			if (CTToolkit.getLogger().isDebug1On())
				CTToolkit.getLogger().debug1("Performing add in non dispatch thread...correcting...");
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						add(frame);
					}
				});
			}
			catch (Exception e)
			{
				CTToolkit.getLogger().error(e);
			}
		}
	}

	/**
	 * Works like add(frame), but puts the frame in the given layer instead of the default one.
	 */
	public void add(CTInternalFrame frame, Integer layer)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			if (desktopScrollpane.getNumberOfFrames() < maxFrames)
			{
				frame.addComponentListener(this);
				desktopScrollpane.add(frame, layer);
				createShortcuts(frame);
			}
		}
		else
		{
			if (CTToolkit.getLogger().isDebug1On())
				CTToolkit.getLogger().debug1("Performing add in non dispatch thread...correcting...");
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						add(frame, layer);
					}
				});
			}
			catch (Exception e)
			{
				CTToolkit.getLogger().error(e);
			}
		}

	}

	protected void createShortcuts(CTInternalFrame frame)
	{

		// A frame that already holds a task button, for example one shown again after being
		// hidden, gets that same button back. The task bar and the menu skip entries they already
		// hold, so repeated calls do not duplicate anything.
		if (frame.getTaskButton() == null)
		{
			CTTaskBarButton button = null;
			button = taskBar.add(frame.getTitle(), frame.getFrameIcon());
			button.setInternalFrame(frame);
			frame.setTaskButton(button);
		}
		else
		{
			taskBar.add(frame.getTaskButton());
		}

		// Create the menu button
		menu.add(frame);
	}

	/**
	 * Removes the task button and menu entry of a frame that leaves the desktop (disposed); the
	 * selection is left to the desktop manager.
	 */
	protected void removeShortcuts(CTInternalFrame frame)
	{
		taskBar.remove(frame.getTaskButton());
		menu.remove(frame.getTaskMenuItem());
	}

	/**
	 * Removes the frame's task button and menu entry, then gives the selection to the parent frame
	 * if it is still valid and showing, or otherwise to the next task-bar button.
	 */
	public void removeInternalFrame(CTInternalFrame frame)
	{
		CTToolkit.assertDispatchThread();

		if (SwingUtilities.isEventDispatchThread())
		{
			taskBar.remove(frame.getTaskButton());
			menu.remove(frame.getTaskMenuItem());
			CTInternalFrame parent = frame.getParentFrame();

			if (parent != null)
			{
				if (parent.isFrameValid() && parent.isShowing())
				{
					parent.select();
				}
				else
				{
					taskBar.selectNext();
				}
			}
			else
			{
				taskBar.selectNext();
			}
		}
		else
		{
			if (CTToolkit.getLogger().isDebug1On())
				CTToolkit.getLogger().debug1("Performing remove in non dispatch thread...correcting...");
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						removeInternalFrame(frame);
					}
				});
			}
			catch (Exception e)
			{
				CTToolkit.getLogger().error(e);
			}
		}
	}

	public JInternalFrame getSelectedFrame()
	{
		return desktopScrollpane.getSelectedFrame();
	}

	public void resizeDesktop()
	{
		desktopScrollpane.resizeDesktop();
	}

	public void revalidate()
	{
		desktopScrollpane.revalidate();
	}

	public void center(CTInternalFrame frame)
	{
		desktopScrollpane.center(frame);
	}

	public void closeSelectedFrame()
	{
		desktopScrollpane.closeSelectedFrame();
	}

	public void selectNextFrame()
	{
		taskBar.selectNext();
	}

	public void selectPreviousFrame()
	{
		taskBar.selectPrevious();
	}

	public void cascadeInternalFrames()
	{
		desktopScrollpane.cascadeInternalFrames();
	}

	public void setBackgroundPanel(CTPanel panel)
	{
		desktopScrollpane.setBackgroundPanel(panel);
	}

	public JInternalFrame[] getAllFrames()
	{
		return desktopScrollpane.getAllFrames();
	}

	/**
	 * Called for the desktop pane and for each added frame; only frames get shortcuts, but every
	 * call revalidates the desktop.
	 */
	public void componentShown(ComponentEvent event)
	{
		Component component = event.getComponent();
		if (component == null)
		{
			return;
		}
		if (component instanceof CTInternalFrame)
		{
			CTInternalFrame fr = (CTInternalFrame)component;
			createShortcuts(fr);
		}		
		revalidate();
	}

	/**
	 * Fired for the desktop pane and for every added frame, so moving a frame also calls
	 * resizeDesktop.
	 */
	public void componentMoved(ComponentEvent event)
	{
		resizeDesktop();
	}

	/**
	 * The task button stays stored in the frame after this, so showing the frame again reuses it.
	 */
	public void componentHidden(ComponentEvent event)
	{
		Component component = event.getComponent();
		if (component == null)
		{
			return;
		}
		
		if (component instanceof CTInternalFrame)
		{
			CTInternalFrame fr = (CTInternalFrame)component;
			removeInternalFrame(fr);
		}
	}

	/**
	 * Used by clicks on the task bar and the menu: selects the frame and brings it forward, then
	 * asks the scroll pane to center it.
	 */
	public void selectInternalFrame(CTInternalFrame frame)
	{
		frame.select();
		center(frame);

	}

	public void componentResized(ComponentEvent event)
	{
		resizeDesktop();
	}

}
