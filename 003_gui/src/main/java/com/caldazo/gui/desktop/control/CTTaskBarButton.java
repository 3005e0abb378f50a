/*
 * Toggle button on the task bar, linked to one internal frame. It shows a shaded copy of the frame
 * icon, and the full icon when selected or rolled over, with the title doubling as its tooltip.
 */
package com.caldazo.gui.desktop.control;

import com.caldazo.gui.control.CTShadedIcon;

import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Button used on the CTTaskBar.
 */
public class CTTaskBarButton
	extends JToggleButton
{
	/**
	 * Linked by the desktop controller after construction; null until then.
	 */
	private CTInternalFrame frame = null;

	public CTTaskBarButton(String title, Icon icon)
	{
		super(title);
		initComponent(title, icon);
	}

	public void setInternalFrame(CTInternalFrame frame)
	{
		this.frame = frame;
	}

	public CTInternalFrame getInternalFrame()
	{
		return frame;
	}

	/**
	 * initialize the component. Set its alignment, its icons, margin and cursor.
	 */
	private void initComponent(String title, Icon icon)
	{
		this.setHorizontalAlignment(SwingConstants.CENTER);

		// Without an icon, the button shows only its centered title.
		if (icon != null)
		{
			setRolloverIcon(icon);

			setIcon(new CTShadedIcon(icon, 0.25F));
			setSelectedIcon(icon);
		}
		this.setMargin(new Insets(4, 2, 4, 2));

		this.setToolTipText(title);

		setFocusPainted(false);

		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
