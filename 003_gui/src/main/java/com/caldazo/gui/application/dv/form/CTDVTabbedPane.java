package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.application.dv.plaf.CTDVTabbedPaneUI;
import com.caldazo.gui.form.CTTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

/**
 * This class is a marked down *CTTabbedPane* which has been modified in an
 * aesthetic manner according to the DV skin.
 * 
 * 
 */
public class CTDVTabbedPane extends CTTabbedPane {

	/** Default constructor */
	public CTDVTabbedPane() {
		super();
		setUI(new CTDVTabbedPaneUI());
	}

	/*
	 * Add the component to the pane, then adapt it to the theme if it is a
	 * container.
	 */
	protected void addImpl(Component component, Object constraints, int index) {
		// Unlike CTDVPanel, the component is added first and themed afterwards.
		super.addImpl(component, constraints, index);
		if (component instanceof Container) {
			DVTheme.formatContainer((Container) component);
		}
	}

	/*
	 * When the selected index is equal to the index, a white-coloured text is
	 * used. If it is not selected, the super() method is called.
	 */
	public Color getForegroundAt(int a_iIndex) {
		// Obtain the selected index
		int iSelectedIndex = getSelectedIndex();

		// Compare the two indexes. If they are the same, set the colour of the
		// text to white
		if (iSelectedIndex == a_iIndex) {
			// White text on the selected tab, whose theme background is drawn by CTDVTabbedPaneUI.
			return Color.white;
		} else {
			// Otherwise return the super() result
			return super.getForegroundAt(a_iIndex);
		}
	}
}
