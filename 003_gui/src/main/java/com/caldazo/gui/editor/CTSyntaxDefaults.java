/*
 * Supplies jEdit text area defaults whose syntax styles are replaced by a fixed custom style
 * table.
 */
package com.caldazo.gui.editor;

import java.awt.Color;

import org.syntax.jedit.SyntaxStyle;
import org.syntax.jedit.TextAreaDefaults;

/**
 * 
 * JEdit Syntax Text Area Default Values
 */
public class CTSyntaxDefaults extends TextAreaDefaults {
	
	private static TextAreaDefaults DEFAULTS;
		
	/**
	 * Fetches the library defaults, swaps in a newly built style array, keeps the result in the
	 * static field and returns it.
	 */
	public static TextAreaDefaults getDefaults() {
		DEFAULTS = TextAreaDefaults.getDefaults();
		DEFAULTS.styles = getCustomSyntaxStyles();
		return DEFAULTS;
	}
	
	 public static SyntaxStyle[] getCustomSyntaxStyles() {

	    // Eleven slots: slots 1 to 10 are set below and slot 0 is left null.
	    SyntaxStyle[] styles = new SyntaxStyle[11];
	    styles[1] = new SyntaxStyle(new Color(0x009600), false, false);
	    styles[2] = new SyntaxStyle(new Color(0x990033), true, false);
	    styles[6] = new SyntaxStyle(Color.black, false, true);
	    styles[7] = new SyntaxStyle(new Color(0x990033), false, false);
	    styles[8] = new SyntaxStyle(new Color(0x0070), false, false);
	    styles[3] = new SyntaxStyle(new Color(0x650099), false, false);
	    styles[4] = new SyntaxStyle(new Color(0x650099), false, true);
	    styles[5] = new SyntaxStyle(new Color(0x990033), false, true);
	    styles[9] = new SyntaxStyle(new Color(0x990033), false, false);
	    styles[10] = new SyntaxStyle(Color.red, false, true);

	    return styles;
	 }
}
