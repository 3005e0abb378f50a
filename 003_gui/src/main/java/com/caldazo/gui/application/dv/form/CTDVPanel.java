package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.form.CTPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Basic DV panel for all views in DV
 */
public class CTDVPanel extends CTPanel {

	/** Default constructor */
	public CTDVPanel() {
		super();

		// set some necessary initialisation
		initialize();
	}

	/**
	 * 
	 * @param layout
	 *            the layout manager for the associated layout
	 */
	public CTDVPanel(LayoutManager layout) {
		super(layout);

		// set some necessary initialisation
		initialize();
	}

	/**
	 * 
	 * @param isDoubleBuffered
	 */
	public CTDVPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);

		// set some necessary initialisation
		initialize();
	}

	/**
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public CTDVPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);

		// set some necessary initialisation
		initialize();
	}

	/**
	 * 
	 * Initialise component by setting the background
	 */
	protected void initialize() {
		// set the background color
		setBackground(DVTheme.getBackground());
	}

	/**
	 * Children are themed before the base add, so they are already formatted when they join the
	 * panel.
	 */
	protected void addImpl(Component component, Object constraints, int index) {
		// Format contents of a container before adding it
		if (component instanceof Container) {
			DVTheme.formatContainer((Container) component);
		}
		super.addImpl(component, constraints, index);
	}

}
