package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.application.dv.plaf.CTDVDetailButtonUI;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTIcon;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.Icon;

/**
 * This control is a simple Buttons with only an image for detail dialog
 * 
 * 
 */
public class CTDVDetailButton extends CTButton {

	/**
	 * Default constructor
	 */
	public CTDVDetailButton() {
		// The icon and white background are set before the custom UI is installed.
		super();

		initialise();
		// updateUI is overridden too, so a look-and-feel change keeps this UI rather than the
		// default one.
		setUI(new CTDVDetailButtonUI());

		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/*
	 * initialise the layout of the component
	 */
	private void initialise() {
		// set the Icon
		Icon icon = CTIcon.getIcon("icon.properties");
		setIcon(icon);

		// set an empty border
		setBorder(BorderFactory.createEmptyBorder());

		// set the background of the component to white so that the only
		// graphical artefacts
		// which the end user can see is the graphic
		setBackground(Color.white);
	}

	/*
	 * Whenever the UI is updated, set a new CTDVDetailButtonUI
	 * 
	 * @see javax.swing.JComponent#updateUI()
	 */
	public void updateUI() {
		// Without this override a look-and-feel switch would replace the detail button UI with the
		// standard one.
		setUI(new CTDVDetailButtonUI());
	}

}
