/*
 * Restricts a Swing plain-text document to letters and digits, plus characters listed in included,
 * minus any listed in excluded, with an optional forced case. insertString beeps and drops the
 * whole string if any character fails or if the length limit would be exceeded. Otherwise it
 * case-converts the string and passes it to the parent.
 */
package com.caldazo.gui.control.text;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/*
 * Extends the filter constraint, allow for user specified included and
 * excluded characters
 */
public class CTFilterDocument extends CTSizeDocument { 
	public static final int UPPER_CASE=0;
	public static final int LOWER_CASE=1;
	public static final int MIXED_CASE=2;
	
	protected int caseMode=MIXED_CASE;	
	protected String included;
	protected String excluded;

	public CTFilterDocument() {	  
		this(MIXED_CASE,"","");
	}
	
	public CTFilterDocument(int caseMode, String included, String excluded)
	{
		this.caseMode=caseMode;
		// Null lists become empty strings, so checkIncluded can call indexOf on them without a
		// null check.
		this.included=included==null?"":included;
		this.excluded=excluded==null?"":excluded;
	}
		
	public void insertString(int offset, String str, AttributeSet attributes)
	throws BadLocationException 
	{
		if (str == null) return;
		String result=null;
		if(!this.checkIncluded(str)) {			
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		if(!this.checkSize(str)){
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// Conversion comes after checkIncluded, so excluded is matched against the characters as
		// typed.
		result=this.getCaseString(str);
		super.insertString(offset, result, attributes);
	}
	
	public static void main(String[] args) {   
		JFrame f = new JFrame();
		JTextField tes = new JTextField(40);
		CTAlphaNumericDocument doc = new CTAlphaNumericDocument(UPPER_CASE,CTAlphaNumericDocument.NO_SPACE);
		doc.setSizeConstraint(5);
		tes.setDocument(doc);
		f.getContentPane().add(tes);
		f.pack();
		f.show();
	}    
	
	protected String getCaseString(String string)
	{
		String result=null;
		switch(this.caseMode)
		{
			case UPPER_CASE:
				result=string.toUpperCase();
			break;
			case LOWER_CASE:
				result=string.toLowerCase();
			break;
			default:
				result=string;
			break;        		
		}
		return result;
	}
	
	protected boolean checkIncluded(String string)
	{    	
		if(string==null) return true;
		for (int j = 0; j < string.length(); j++)
		{
			char c = string.charAt(j);
			if(!((Character.isLetter(c) || Character.isDigit(c)) || included.indexOf(c)!=-1)) return false;
			// Excluded wins over both letters and included: with excluded "x", typing "x" fails
			// even though it is a letter.
			if(excluded.indexOf(c)!=-1) return false;
		}
		return true;
	}
}
