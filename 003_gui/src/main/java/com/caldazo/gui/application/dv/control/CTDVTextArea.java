package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.control.CTTextArea;

import java.awt.Insets;

import javax.swing.text.Document;

/**
 * Specialization of CTTextArea for detail view. As detail view is not editable
 * this component is set to non editable and set the background to DVTheme
 * Background
 * 
 * 
 */
public class CTDVTextArea extends CTTextArea {

	/**
	 * Default constructor
	 */
	public CTDVTextArea() {
		super();
		initialize();
	}

	/**
	 * 
	 * @param doc
	 *            the model for this textarea
	 */
	public CTDVTextArea(Document doc) {
		// Every constructor calls initialize, so any variant ends up read-only on the theme
		// background.
		super(doc);
		initialize();
	}

	/**
	 * 
	 * @param doc
	 *            the model for this textarea
	 * @param text
	 *            default text
	 * @param rows
	 *            the number of rows
	 * @param columns
	 *            the number of columns
	 */
	public CTDVTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
		initialize();
	}

	/**
	 * 
	 * @param rows
	 *            the number of rows for the component
	 * @param columns
	 *            the number of columns for the component
	 */
	public CTDVTextArea(int rows, int columns) {
		super(rows, columns);
		initialize();
	}

	/**
	 * 
	 * @param text
	 *            default text
	 */
	public CTDVTextArea(String text) {
		super(text);
		initialize();
	}

	/**
	 * 
	 * @param text
	 *            default text
	 * @param rows
	 *            the number of rows
	 * @param columns
	 *            the number of columns
	 */
	public CTDVTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		initialize();
	}

	/**
	 * Initialise the component
	 * <ul>
	 * <li>Set to non editable
	 * <li>Set background to DVTheme background
	 * <li>Allow text wrap
	 * <li>Set fixed margins
	 * </ul>
	 * 
	 */
	protected void initialize() {
		// Set not editable
		setEditable(false);
		// Lines wrap at the edge, so long values need no horizontal scrolling.
		setLineWrap(true);

		// A fixed 3 pixel margin on each side.
		setMargin(new Insets(3, 3, 3, 3));

		// Define background color
		setBackground(DVTheme.getBackground());
	}
}
