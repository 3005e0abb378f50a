package com.caldazo.gui.editor;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CTSizeDocument extends PlainDocument {

	/**
	 * Public and mutable, so changing it affects every later single-argument instance.
	 */
	public static int DEFAULT_SIZE = 30;
	
	private int maximum = DEFAULT_SIZE;
	
	// text field whose length is limited
	private JTextField field = null;
	
	public CTSizeDocument(int max, JTextField field) {
		super();
		maximum = max;
		this.field = field;		
	}
	
	public CTSizeDocument(JTextField field) {
		super();
		this.maximum = DEFAULT_SIZE;		
		this.field = field;
	}
	
	/**
	 * do not insert if we reached the maximum
	 */
	public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
		
		// Block any insert that would push the length past maximum.
		if (s != null && field.getText().length() + s.length() > maximum) {
			// play a beep sound in the case the user try to insert text to whereas the field is already full
			Toolkit.getDefaultToolkit().beep();
		}
		else {
			super.insertString(offset, s, attributeSet);
		}
	}
}
