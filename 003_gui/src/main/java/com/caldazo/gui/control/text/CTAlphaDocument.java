/*
 * Restricts a Swing plain-text document to letters and spaces, optionally barring spaces and
 * forcing one letter case. insertString runs the space, letter and length checks in that order. On
 * the first failure it beeps and drops the whole string. Otherwise it case-converts the string and
 * passes it to the parent, which checks the length again.
 */
package com.caldazo.gui.control.text;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class CTAlphaDocument extends CTSizeDocument { 
	public static final int UPPER_CASE=0;
    public static final int LOWER_CASE=1;
	public static final int MIXED_CASE=2;
    public static final int SPACE=3;
	public static final int NO_SPACE=4;
	
    /**
     * caseMode takes UPPER_CASE, LOWER_CASE or MIXED_CASE; spaceMode takes SPACE or NO_SPACE.
     */
    protected int caseMode=MIXED_CASE;
	protected int spaceMode=SPACE;
	public CTAlphaDocument()
	{	  
	}
    
    public CTAlphaDocument(int caseMode,int spaceMode) {
		this.caseMode=caseMode;
		this.spaceMode=spaceMode;
    }
    
    /*
     * override
     */
    public void setSizeConstraint(int size) {
    	// Writes the same maxSize field that checkSize in the parent compares against.
    	this.maxSize = size;
    }
    
    public void insertString(int offset, String str, AttributeSet attributes)
    throws BadLocationException {
    	if (str == null) return;
		String result=null;
    	if(!this.checkSpace(str)){
    		Toolkit.getDefaultToolkit().beep();   		
    		return;
    	}
		if(!this.checkAlpha(str)) {			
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
        CTAlphaDocument doc = new CTAlphaDocument(UPPER_CASE,NO_SPACE);
		doc.setSizeConstraint(5);
        tes.setDocument(doc);
        try{
        	// A null string returns at once, so this call leaves the field empty.
        	doc.insertString(0,null,null);
        }
        catch(BadLocationException e){
        	e.printStackTrace();
        }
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
    
    protected boolean checkAlpha(String string)
    {    	
    	for (int j = 0; j < string.length(); j++)
        {
            // Spaces pass here even in NO_SPACE mode, because checkSpace has already rejected them
            // by then.
            if (!Character.isLetter(string.charAt(j)) && string.charAt(j) != ' ') { return false; }
        }
        return true;
    }
	
	protected boolean checkSpace(String string){
		
		switch(this.spaceMode){			
			case SPACE:
				return true;
			case NO_SPACE:
				// Example: in NO_SPACE mode "ab c" has a space at index 2, so the insert is
				// refused; any other spaceMode value accepts all text.
				return (string.indexOf(' ')== -1);								
		}
		return true;
	}
	
}
