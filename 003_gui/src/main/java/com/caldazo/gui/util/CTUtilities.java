package com.caldazo.gui.util;

import com.caldazo.gui.control.table.CTTheme;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Static helpers shared by the controls.
 */
public class CTUtilities {

	private CTUtilities() {
	}

	/**
	 * Gives a themed renderer the default row colours: the table background for even rows and a
	 * slightly darker shade of it for odd rows.
	 */
	public static void initTheme(CTTheme theme) {
		Color primary = UIManager.getColor("Table.background");
		// The look and feel may have no such key, and white is used then.
		if (primary == null) {
			primary = Color.white;
		}
		// Example: white (255, 255, 255) gives (239, 243, 251). Each channel is clamped at 0, so
		// dark backgrounds still give a valid colour.
		Color secondary = new Color(Math.max(primary.getRed() - 16, 0),
				Math.max(primary.getGreen() - 12, 0),
				Math.max(primary.getBlue() - 4, 0));
		theme.setPrimaryColor(primary);
		theme.setSecondaryColor(secondary);
	}
}
