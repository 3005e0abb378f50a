/*
 * Paints a wrapped image icon with a small down arrow to its right, which CTToolbarPopupMenu uses
 * to mark buttons that open a menu. The reported width reserves 10 extra pixels for the arrow, and
 * the arrow is centred vertically against the image. A main method shows the icon on a button in a
 * small test window.
 */
package com.caldazo.gui.control.toolbar;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.form.CTFrame;
import com.caldazo.gui.util.CTEncodedIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.WindowConstants;

/**
 * Icon that paints the wrapped icon followed by a small down arrow.
 */
class CTPopupIcon implements Icon
{
	protected ImageIcon icon = null;

	protected CTEncodedIcon arrow = CTEncodedIcon.SMALL_DOWN_ARROW;

	public CTPopupIcon(ImageIcon icon)
	{
		this.icon = icon;
	}

	public int getIconHeight()
	{
		return icon.getIconHeight();
	}

	public int getIconWidth()
	{
		// Ten pixels beyond the image make room for the arrow drawn at its right edge.
		return icon.getIconWidth() + 10;
	}

	public void paintIcon(Component comp, Graphics g, int x, int y)
	{
		if (icon != null)
		{
			icon.paintIcon(comp, g, x, y);
			// Centres the arrow on the image: a 16-pixel image and a 6-pixel arrow give an offset
			// of 5.
			int offset=(icon.getIconHeight() - arrow.getIconHeight()) / 2;
			arrow.paintIcon(comp, g, x + icon.getIconWidth(), y+offset);
		}
		else
		{
			arrow.paintIcon(comp, g, x, y);
		}
	}

	public static void main(String[] arg)
	{
		CTToolkit.setDefaultLookAndFeel();
		CTFrame fr = new CTFrame("TEST");
		fr.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		fr.setSize(new Dimension(40, 40));
		CTButton button = new CTButton("");
		CTPopupIcon pop = new CTPopupIcon(CTIcon.getIcon("icon.warning"));
		button.setIcon(pop);
		fr.getContentPane().add(button);
		fr.show();		
	}
}
