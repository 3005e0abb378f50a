package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.form.CTTableScrollPane;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This scrollpane is a _CTTableScrollPane_ which has been modified for DV
 * use. The purpose of this class is so that an empty border is not drawn, thus
 * always providing a continuous border without breaks.
 * 
 * 
 */
public class CTDVScrollPane extends CTTableScrollPane {

	/** Default constructor */
	public CTDVScrollPane() {
		super();

		initComponent();
	}

	/**
	 * 
	 * @param view
	 *            the component which will be displayed in the scroll pane
	 */
	public CTDVScrollPane(Component view) {
		// Only constructors that take a view set the unit increment; the others keep the default
		// scroll step.
		super(view);

		initComponent();

		// set the correct unit increment
		setUnitIncrement(view);
	}

	/**
	 * 
	 * @param view
	 *            the component which will be displayed in the scroll pane
	 * @param vPolicy
	 *            the vertical policy for scrolling
	 * @param hPolicy
	 *            the horizontal policy for scrolling
	 */
	public CTDVScrollPane(Component view, int vPolicy, int hPolicy) {
		super(view, vPolicy, hPolicy);

		initComponent();

		// set the correct unit increment
		setUnitIncrement(view);
	}

	/**
	 * 
	 * @param vPolicy
	 *            the vertical policy for scrolling
	 * @param hPolicy
	 *            the horizontal policy for scrolling
	 */
	public CTDVScrollPane(int vPolicy, int hPolicy) {
		super(vPolicy, hPolicy);

		initComponent();
	}

	/**
	 * create a border which shall be fixed. Simply, draw a line border which is
	 * of a specific colour and which is always present regardless of the skin.
	 * The colour is the DVTheme's border colour.
	 */
	private void initComponent() {
		// Create a border which will always be drawn
		setBorder(BorderFactory.createLineBorder(DVTheme.getBorderColor()));
	}

	/**
	 * Add a border around the scrollpane. This method is provided so that
	 * modules gain access to the scrollpanes when necessary
	 * 
	 * @param top
	 *            value of top border
	 * @param right
	 *            value of right border
	 * @param bottom
	 *            value of bottom border
	 * @param left
	 *            value of left border
	 */
	public void setBorderMargin(int top, int right, int bottom, int left) {
		// The empty margin is outside the line border, so the line is drawn inset by the given
		// amounts. This call replaces the border set in initComponent.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(top, right, bottom, left), BorderFactory
				.createLineBorder(DVTheme.getBorderColor())));
	}

	/**
	 * Add the necessary unit increment (if there is a need for a scrollpane).
	 * If a JPanel is added to the scrollpane, then set the unit increment to a
	 * particular value
	 * 
	 * @param c
	 *            the compoent which has been added to the scrollpane
	 */
	private void setUnitIncrement(Component c) {
		// Change the unit increment of the scrollpanes when necessary
		if (c instanceof JPanel) {
			// Always true here, since instanceof already rejects null.
			if (c != null) {
				// Panels scroll 25 pixels per step on both axes.
				getHorizontalScrollBar().setUnitIncrement(25);
				getVerticalScrollBar().setUnitIncrement(25);
			}
		}
	}
}
