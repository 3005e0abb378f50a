package com.caldazo.sm.slm.ui.menu;

import java.awt.event.MouseEvent;

/**
 * Contextual popup menu with a header label; it listens to the mouse of the component it
 * belongs to. Where the platform's popup trigger is the press (X11), the press is handled as the
 * release is.
 */
public class GenericPopupMenu extends com.caldazo.gui.control.menu.GenericPopupMenu {

	public GenericPopupMenu() {
		super("", true);
	}

	public void mousePressed(MouseEvent event) {
		// Where the press is the popup trigger, the menu opens now, as it would on release.
		if (event.isPopupTrigger()) {
			mouseReleased(event);
		}
	}
}
