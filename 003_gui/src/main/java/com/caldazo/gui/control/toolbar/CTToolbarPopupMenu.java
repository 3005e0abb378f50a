/*
 * Toolbar button whose click opens a popup menu below it. Its icon gains a down arrow through
 * CTPopupIcon, and a grayed copy of the original image serves as the disabled icon.
 */
package com.caldazo.gui.control.toolbar;

import com.caldazo.gui.action.SystemAction;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Toolbar button that shows a popup menu when pressed.
 */
public class CTToolbarPopupMenu extends GenericToolbarButton implements ActionListener
{
	protected JPopupMenu menu = null;
	public CTToolbarPopupMenu(SystemAction action, JPopupMenu menu)
	{
		super(action);

		// The action's icon must be an ImageIcon, since the gray filter needs its image.
		ImageIcon orig = (ImageIcon)getIcon();
		Image grayImage = GrayFilter.createDisabledImage(orig.getImage());

		CTPopupIcon ic = new CTPopupIcon(orig);

		setIcon(ic);
		setDisabledIcon(new ImageIcon(grayImage));

		this.menu = menu;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent event)
	{
		menu.show(this, 0, getHeight());
		getModel().setArmed(true);
	}
}
