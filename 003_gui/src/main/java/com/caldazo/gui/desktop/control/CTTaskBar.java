package com.caldazo.gui.desktop.control;

import com.caldazo.gui.control.CTButtonGroup;
import com.caldazo.gui.control.CTToolBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class CTTaskBar
	extends CTToolBar
	implements ComponentListener, ActionListener
{

	/**
	 * The button group.
	 */
	protected CTButtonGroup buttonGroup = new CTButtonGroup();

	/**
	 * The CTDesktopController.
	 */
	protected CTDesktopController controller = null;

	/**
	 * Max width.
	 */
	protected int maxWidth = MAX_WIDTH;

	/**
	 * Min width.
	 */
	protected int minWidth = MIN_WIDTH;

	protected static int MIN_WIDTH = 40;

	protected static int MAX_WIDTH = 120;

	/**
	 * Builds the task bar for the given desktop controller.
	 */
	public CTTaskBar(CTDesktopController controller)
	{
		super();
		this.controller = controller;
		this.setFloatable(false);
		// Define MAX/MIN width
		minWidth = MIN_WIDTH;
		maxWidth = MAX_WIDTH;
		// A sample button is used only to give the separator the height of a real task button.
		CTTaskBarButton testButton = new CTTaskBarButton("DUMMY", null);
		this.addSeparator(new Dimension(0, testButton.getMinimumSize().height));
		this.setFloatable(false);
		this.addComponentListener(this);

		// setRollover is reached through reflection and any failure is ignored, so the bar is
		// still built when the call cannot be made.
		Class cls = CTTaskBar.class;
		Object[] arguments =
		{Boolean.TRUE};
		try
		{
			Method rollover = cls.getMethod("setRollover", new Class[]
			{boolean.class});
			rollover.invoke(this, arguments);
		}
		catch (Exception e)
		{}    
	}

	/**
	 * Returns the number of created buttons.
	 */
	private int getButtonCount()
	{
		return buttonGroup.getButtonCount();
	}

	/**
	 * Returns an Enumeration of all the AbstractButtons.
	 */
	private Enumeration getElements()
	{
		return buttonGroup.getElements();
	}

	/**
	 * ActionListener of single button on the toolbar.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() instanceof CTTaskBarButton)
		{
			CTTaskBarButton button = (CTTaskBarButton) event.getSource();
			if (button.isSelected())
			{
				button.setBorderPainted(false);
			}
			// The frame is taken from the button, so a button without a frame passes null on to
			// selectInternalFrame.
			controller.selectInternalFrame(button.getInternalFrame());
		}
	}

	public CTTaskBarButton add(String title, Icon icon)
	{
		CTTaskBarButton taskButton = new CTTaskBarButton(title, icon);
		taskButton.addActionListener(this);
		// The button was just created, so the null and contains checks cannot fail here.
		if (taskButton != null && !contains(buttonGroup, taskButton))
		{
			buttonGroup.add(taskButton);
			super.add(taskButton);
			taskButton.setSelected(true);
			resizeButtons();
		}
		return taskButton;
	}

	public void add(CTTaskBarButton button)
	{
		if (!contains(buttonGroup, button))
		{
			buttonGroup.add(button);
			super.add(button);
			button.setSelected(true);
			resizeButtons();
		}
	}

	/**
	 * ComponentEvent.
	 */
	public void componentHidden(ComponentEvent event)
	{
	// Nothing
	}

	/**
	 * ComponentEvent.
	 */
	public void componentMoved(ComponentEvent event)
	{
	// Nothing
	}

	/**
	 * Resize the buttons when the toolbar is resized.
	 */
	public void componentResized(ComponentEvent event)
	{
		resizeButtons();
	}

	/**
	 * ComponentEvent.
	 */
	public void componentShown(ComponentEvent event)
	{
	// Nothing
	}

	/**
	 * Remove the button in parameter. Remove it from the panel and the ButtonGroup.
	 */
	public void remove(AbstractButton button)
	{
		if (button != null)
		{
			super.remove(button);
			buttonGroup.remove(button);
			resizeButtons();
			this.repaint();
		}
	} // End of remove

	/**
	 * Determines if the button in parameter is contained in a ButtonGroup.
	 *
	 * @param group
	 *            the ButtonGroup.
	 * @param button
	 *            the tested button.
	 * @return if the button is contained.
	 */
	protected static boolean contains(CTButtonGroup group, AbstractButton button)
	{
		boolean found = false;

		Enumeration buttons = group.getElements();

		// Compares by identity, not equals.
		while ((found == false) && buttons.hasMoreElements())
		{
			found = (button == buttons.nextElement());
		}
		return found;
	}

	public void selectNext()
	{
		buttonGroup.selectNext();
	}

	public void selectPrevious()
	{
		buttonGroup.selectPrevious();
	}

	/**
	 * Returns the width's buttons depending on the toolbar's width.
	 */
	private float getButtonWidth()
	{
		// Determine the width of the internal region
		int width = this.getWidth() - this.getInsets().left - this.getInsets().right;

		float buttonWidth = 0;

		// Get the numbers of buttons in the toolbar
		int numButtons = getButtonCount();

		// While the toolbar has no width yet, fall back to maxWidth
		if (width <= 0)
		{
			buttonWidth = maxWidth;
		}
		else
		{
			buttonWidth = width;
		}

		if (numButtons > 0)
		{
			buttonWidth /= (float) numButtons;
		}

		if (buttonWidth < minWidth)
		{
			// Buttons only get so small.
			buttonWidth = minWidth;
		}
		else if (buttonWidth > maxWidth)
		{
			buttonWidth = maxWidth;
		}
		return buttonWidth;
	}

	private void resize(JComponent component, int buttonWidth)
	{
		// The minimum is 2 pixels less than the preferred width; maximum and current size are set
		// to the preferred size so the layout keeps the button at that width.
		component.setMinimumSize(new Dimension(buttonWidth - 2, component.getPreferredSize().height));
		component.setPreferredSize(new Dimension(buttonWidth, component.getPreferredSize().height));

		Dimension newSize = component.getPreferredSize();
		component.setMaximumSize(newSize);
		component.setSize(newSize);
	}

	/**
	 * The width is measured now, but the buttons are resized later on the event thread.
	 */
	private void resizeButtons()
	{
		final float exactButtonWidth = getButtonWidth();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JToggleButton button = null;
				Enumeration e = getElements();
				float currentButtonXLocation = 0;
				while (e.hasMoreElements())
				{
					button = (JToggleButton) e.nextElement();
					// This technique is needed so that all buttons are of the
					// same width in pixels. This prevents round-off error
					int buttonWidth = Math.round(currentButtonXLocation + exactButtonWidth) - Math.round(currentButtonXLocation);

					resize(button, buttonWidth);
					currentButtonXLocation += exactButtonWidth;
				}
				revalidate();
			}
		});

	}

}
