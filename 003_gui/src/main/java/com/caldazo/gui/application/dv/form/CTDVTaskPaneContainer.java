package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.control.CTTaskPaneGroupContainer;

import javax.swing.BorderFactory;

/**
 * This is a taskpane container which displays taskpanes in a flat manner. The
 * only modifications made to this component is its apperance.
 * 
 * 
 */
public class CTDVTaskPaneContainer extends CTTaskPaneGroupContainer {

	/** Default constructor */
	public CTDVTaskPaneContainer() {
		super();

		// Modify the content so it uses the theme
		content.setBackground(DVTheme.getOutterBackground());
		// The same background is set twice in a row; once is enough for the effect.
		content.setBackground(DVTheme.getOutterBackground());

		// Remove the border for the scrollpane
		scroll.setBorder(BorderFactory.createEmptyBorder());

		// add a line border to the container
		setBorder(BorderFactory.createLineBorder(DVTheme.getEndHeaderColor()));
	}
}
