/*
 * Window menu holding fixed cascade, next, previous and close items, plus one numbered radio entry
 * per desktop frame. Every item sends its action to the desktop controller. Frame entries share
 * one ButtonGroup, so only one of them shows as selected. Entries are numbered from 1 in group
 * order, and refreshMnemonics renumbers them after each removal. A separator between the fixed
 * items and the frame list is added with the first entry and removed with the last.
 */
package com.caldazo.gui.desktop.control;

import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class CTDesktopMenu
	extends CTMenu
	implements ActionListener
{

	/**
	 * Location to find resources for menu
	 */
	public static final String MENUS_RESOURCE = "gui/desktop/control/Menu";

	private CTDesktopController controller = null;

	/**
	 * Number of menu components once the constructor finishes, the fixed separator included;
	 * remove uses it to work out how many frame entries remain.
	 */
	private int defaultItemCount = 0;

	private ButtonGroup applications = new ButtonGroup();

	private JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);

	private CTMenuItem cascade = new CTMenuItem();

	private CTMenuItem close = new CTMenuItem();

	private CTMenuItem next = new CTMenuItem();

	private CTMenuItem previous = new CTMenuItem();

	/** Builds the window menu with its default items */
	public CTDesktopMenu(CTDesktopController controller)
	{
		super();
		// Menu name
		loadResources(MENUS_RESOURCE, "window");
		this.controller = controller;

		cascade.loadResources(MENUS_RESOURCE, "cascade");
		next.loadResources(MENUS_RESOURCE, "next");
		previous.loadResources(MENUS_RESOURCE, "previous");
		close.loadResources(MENUS_RESOURCE, "close");
		add(cascade);
		add(next);
		add(previous);
		addSeparator();
		add(close);

		cascade.addActionListener(this);
		close.addActionListener(this);
		next.addActionListener(this);
		previous.addActionListener(this);

		defaultItemCount = getItemCount();
	}

	public void add(CTInternalFrame frame)
	{
		// A frame whose entry is already present is skipped, so repeated calls from the controller
		// never duplicate it.
		if (isMenuAlreadyAdded(frame))
		{
			return;
		}
		// One-based number of the new entry, counted like refreshMnemonics does. The separator
		// between the fixed items and the frame list is added only with the first entry.
		int displayedCount = applications.getButtonCount() + 1;

		int currentMenuCount = displayedCount;

		if (currentMenuCount == 1)
		{
			add(sep);
		}

		// Past nine, the mnemonic uses the tens digit: entry 12 gets key 1 and entry 25 gets key
		// 2. Digit key codes are consecutive from VK_0, so the sum gives that digit's key.
		if (currentMenuCount > 9)
		{
			currentMenuCount = (currentMenuCount / 10);
		}
		String title = displayedCount + "  " + frame.getTitle();

		CTTaskMenuItem menuButton = new CTTaskMenuItem(title);

		menuButton.setMnemonic(KeyEvent.VK_0 + currentMenuCount);
		menuButton.addActionListener(this);
		menuButton.setInternalFrame(frame);
		menuButton.setIcon(frame.getFrameIcon());

		frame.setTaskMenuItem(menuButton);

		add(menuButton);
		applications.add(menuButton);

		// Selecting the new entry clears the previously selected one through the ButtonGroup.
		menuButton.setSelected(true);
	}

	protected boolean isMenuAlreadyAdded(CTInternalFrame frame)
	{
		boolean found = false;

		// Scans every menu item and stops at the first task entry that points to the same frame.
		for (int idx = 0; !found && (idx < getItemCount()); idx++)
		{
			JMenuItem item = getItem(idx);

			if (item instanceof CTTaskMenuItem)
			{
				CTTaskMenuItem t = (CTTaskMenuItem) item;

				if (frame == t.getInternalFrame())
				{
					found = true;
				}

			}
		}
		return found;
	}

	public void remove(JRadioButtonMenuItem menuButton)
	{
		// Items beyond the defaults, less the separator, are the frame entries still present,
		// counting the one being removed. With one frame, 5 defaults + separator + entry = 7, and
		// 7 - 5 - 1 = 1, so the separator goes too.
		int displayedCount = getItemCount() - defaultItemCount - 1;

		if (displayedCount == 1)
		{
			remove(sep);
		}

		applications.remove(menuButton);
		if (menuButton != null)
		{
			super.remove(menuButton);
		}
		// Renumbering closes the gap: removing entry 2 of 3 turns the old entry 3 into entry 2,
		// with key 2.
		refreshMnemonics();
	} // End of remove

	/**
	 * Reset menu names and mnemonics so that they are in order.
	 */
	private void refreshMnemonics()
	{
		// Walks the group in the order the entries were added, which matches menu order, and
		// resets both text and key for each one.
		Enumeration e = applications.getElements();

		int displayedCount = 1;

		int currentMenuCount = 0;

		while (e.hasMoreElements())
		{
			CTTaskMenuItem menuItem = (CTTaskMenuItem) e.nextElement();
			currentMenuCount = displayedCount;

			if (currentMenuCount > 9)
			{
				currentMenuCount = (currentMenuCount / 10);
			}
			menuItem.setMnemonic(KeyEvent.VK_0 + currentMenuCount);
			menuItem.setText(displayedCount + "  " + menuItem.getInternalFrame().getTitle());
			displayedCount += 1;
		}
	}

	/**
	 * Fixed items are matched against their fields. Any other task entry selects its frame if it
	 * still has one.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if (source.equals(close))
		{
			controller.closeSelectedFrame();
		}
		else if (source.equals(cascade))
		{
			controller.cascadeInternalFrames();
		}
		else if (source.equals(next))
		{
			controller.selectNextFrame();

		}
		else if (source.equals(previous))
		{
			controller.selectPreviousFrame();
		}
		else if (source instanceof CTTaskMenuItem)
		{
			CTInternalFrame frame = ((CTTaskMenuItem) source).getInternalFrame();
			if (frame != null)
				controller.selectInternalFrame(frame);
		}
	} // End of actionPerformed

}
