package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.control.CTTextField;

import javax.swing.text.Document;

/**
 * Specialization of CTTextField for detail view. As detail view is not editable
 * this component is set to non editable and set the background to DVTheme
 * Background
 * 
 * 
 */
public class CTDVTextField extends CTTextField {

	/**
	 * Default consructor
	 */
	public CTDVTextField() {
		// Every constructor calls initialize, so each variant is read-only with the theme
		// background.
		super();
		initialize();
	}

	/**
	 * 
	 * @param doc
	 *            the model
	 * @param text
	 * @param columns
	 */
	public CTDVTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		initialize();
	}

	/**
	 * 
	 * @param columns
	 *            the number of columns
	 */
	public CTDVTextField(int columns) {
		super(columns);
		initialize();
	}

	/**
	 * 
	 * @param text
	 *            default text
	 */
	public CTDVTextField(String text) {
		super(text);
		initialize();
	}

	/**
	 * 
	 * @param text
	 *            default text
	 * @param columns
	 *            number of columns
	 */
	public CTDVTextField(String text, int columns) {
		super(text, columns);
		initialize();
	}

	/**
	 * Initialise the component
	 * <ul>
	 * <li>Set to non editable
	 * <li>Set background to DVTheme background
	 * </ul>
	 * 
	 */
	protected void initialize() {
		// Set not editable
		setEditable(false);

		// Define background color
		setBackground(DVTheme.getBackground());
	}
}
