package com.caldazo.gui.application.dv.form;

import com.caldazo.gui.application.dv.DVTheme;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * This is a _CTDVScrollPaneContainer_ which has a more aesthetic appearence. In
 * addition, a content panel has been set inside a panel
 * 
 * 
 */
public class CTDVScrollPaneContainer extends CTDVPanelContainer {

	/**
	 * The variable pane is a component of the type _CTDVScrollPane_. It is
	 * different from the _CTTableScrollPane_ in that the border look is
	 * slightly modified. See _CTDVScrollPane_ for more info
	 * 
	 * @see CTDVScrollPane
	 */
	protected CTDVScrollPane pane = new CTDVScrollPane();

	/** Default constructor */
	public CTDVScrollPaneContainer() {
		super();

		initComponent();
	}

	/**
	 * 
	 * @param view
	 *            the component which will be displayed in the scroll pane
	 * @see CTDVScrollPane
	 */
	public CTDVScrollPaneContainer(Component view) {
		super();

		// The field initialiser has already made a default scroll pane; it is replaced here before
		// initComponent adds it.
		pane = new CTDVScrollPane(view);
		initComponent();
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
	public CTDVScrollPaneContainer(Component view, int vPolicy, int hPolicy) {
		super();

		pane = new CTDVScrollPane(view, vPolicy, hPolicy);
		initComponent();
	}

	/**
	 * 
	 * @param vPolicy
	 *            the vertical policy for scrolling
	 * @param hPolicy
	 *            the horizontal policy for scrolling
	 */
	public CTDVScrollPaneContainer(int vPolicy, int hPolicy) {
		super();

		pane = new CTDVScrollPane(vPolicy, hPolicy);
		initComponent();
	}

	/**
	 * 
	 * Adds the scrollpane to a content panel, adds this panel to the
	 * container, sets the background of the content panel and the unit
	 * increment of the scrollpane
	 */
	private void initComponent() {
		// initComponent must run after pane is assigned, otherwise the default pane is added
		// rather than the one for the given view.
		setLayout(new BorderLayout());

		// create a panel which will contain the scrollpane
		CTDVPanel tmp = new CTDVPanel(new BorderLayout());

		// add the scrollpane to the content panel
		tmp.add(pane);

		// add the content panel
		add(tmp, BorderLayout.CENTER);

		// set the background of the contents according to the DVTheme's
		// background
		tmp.setBackground(DVTheme.getBackground());

		// Change the unit increment of the scrollpanes
		pane.getVerticalScrollBar().setUnitIncrement(25);
		// Sets 25 pixel steps for every constructor variant, whatever view the pane holds.
		pane.getHorizontalScrollBar().setUnitIncrement(25);
	}

}
