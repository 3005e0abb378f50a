/*
 * Supplies fixed theme colours and the toolbar rollover flag through static getters. The class has
 * no setters, so every value keeps its initialiser.
 */
package com.caldazo.gui.theme;

import java.awt.Color;

public class CTUIManager {
	
	private static boolean isToolbarRolloverActive = true;

	/**
	 * The title gradient runs from this darker blue (94, 116, 176) to the lighter one below (120,
	 * 160, 215).
	 */
	private static Color darkTitle = new Color(94, 116, 176);

	private static Color brightTitle = new Color(120, 160, 215);

	private static Color startOutlook = Color.white;

	private static Color endOutlook = new Color(201, 218, 255);

	/**
	 * These RGB values repeat the outlook end colour, and the border below repeats the dark title
	 * colour. They are separate Color objects, so changing one field would not alter the other.
	 */
	private static Color selectionInnerColor = new Color(201, 218, 255);

	private static Color selectionBorderColor = new Color(94, 116, 176);

	public static Color getStartGradientTitleColor() {
		return darkTitle;
	}

	public static Color getEndGradientTitleColor() {
		return brightTitle;
	}

	public static Color getStartGradientOutlookColor() {
		return startOutlook;
	}

	public static Color getEndGradientOutlookColor() {
		return endOutlook;
	}

	public static Color getSelectionInnerColor() {
		return selectionInnerColor;
	}

	public static Color getSelectionBorderColor() {
		return selectionBorderColor;
	}

	public static boolean isToolbarRolloverActive() {
		return isToolbarRolloverActive;
	}

}
