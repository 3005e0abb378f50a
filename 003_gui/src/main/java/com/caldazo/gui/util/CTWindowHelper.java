/*
 * Places a window in the middle of the default screen, using the window's current size.
 */
package com.caldazo.gui.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window placement helpers.
 */
public class CTWindowHelper {

	private CTWindowHelper() {
	}

	public static void centerOnScreen(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		// A window larger than the screen gets negative coordinates.
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}
}
