/*
 * Restricts a Swing plain-text document to letters, digits and spaces, optionally barring spaces
 * and forcing one letter case. insertString checks spaces, then characters, then length, and on
 * the first failure beeps and discards the whole string. Otherwise it case-converts the string and
 * passes it to the parent, which checks the length again.
 */
package com.caldazo.gui.control.text;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class CTAlphaNumericDocument extends CTSizeDocument { 
	public static final int UPPER_CASE=0;
    public static final int LOWER_CASE=1;
	public static final int MIXED_CASE=2;
    public static final int SPACE=3;
	public static final int NO_SPACE=4;
	
    /**
     * Any caseMode other than UPPER_CASE or LOWER_CASE leaves text unchanged; any spaceMode other
     * than NO_SPACE allows spaces.
     */
    protected int caseMode=MIXED_CASE;
	protected int spaceMode=SPACE;

    public CTAlphaNumericDocument() {	  
    }
    
    public CTAlphaNumericDocument(int caseMode,int spaceMode)
	{
		this.caseMode=caseMode;
		this.spaceMode=spaceMode;
    }
        
    public void insertString(int offset, String str, AttributeSet attributes)
    throws BadLocationException 
	{
    	if (str == null) return;
		String result=null;
    	if(!this.checkSpace(str)){
    		Toolkit.getDefaultToolkit().beep();   		
    		return;
    	}
		if(!this.checkAlphaNumeric(str)) {			
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		if(!this.checkSize(str)){
			Toolkit.getDefaultToolkit().beep();
			return;
		}
    	result=this.getCaseString(str);
    	super.insertString(offset, result, attributes);
    }
	
    public static void main(String[] args) {   
        JFrame f = new JFrame();
        JTextField tes = new JTextField(40);
        CTAlphaNumericDocument doc = new CTAlphaNumericDocument(UPPER_CASE,NO_SPACE);
		// Limits the demo field to 5 characters, all upper case with no spaces.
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
    
    protected boolean checkAlphaNumeric(String string)
    {    	
    	for (int j = 0; j < string.length(); j++)
        {
            // Example: "A1 b" passes, since each character is a letter, digit or space; "A-1"
            // fails at the hyphen.
            if ((!Character.isLetter(string.charAt(j)) 
			&& !Character.isDigit(string.charAt(j))) && string.charAt(j) != ' ') { return false; }
        }
        return true;
    }
	
	protected boolean checkSpace(String string){
		
		// Null counts as passing; insertString has already returned on null before calling this.
		if(string==null) return true;
		switch(this.spaceMode){			
			case SPACE:
				return true;
			case NO_SPACE:
				return (string.indexOf(' ')== -1);								
		}
		return true;
	}	
}
