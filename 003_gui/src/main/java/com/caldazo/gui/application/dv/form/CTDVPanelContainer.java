package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;

import javax.swing.BorderFactory;

/**
 * This component is a JPanel which has been modified for DV use. It is
 * surrounded by a line border with inner margins.
 */
public class CTDVPanelContainer extends CTDVPanel {

	/**
	 * Initialise the component
	 * <ul>
	 * <li>Set the background to the theme's outer background
	 * <li>Add a line border in the theme's header colour, with margins
	 * </ul>
	 * 
	 */
	protected void initialize() {
		// set the full background of the panel
		// this colour can be seen in the border of the panel
		setBackground(DVTheme.getOutterBackground());

		// create a line border which surrounds the panel
		// in addition, create an empty border which provides margins
		setBorder(BorderFactory.createLineBorder(DVTheme.getEndHeaderColor()));
		// This replaces the plain line border set above; only the compound border with 4 pixel
		// inner margins remains.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(DVTheme.getEndHeaderColor()),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));
	}
}
