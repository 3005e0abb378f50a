/*
 * Caps the number of characters a Swing plain-text document can hold, beeping and dropping any
 * insert that would go over the limit; subclasses call checkSize before their own inserts.
 */
package com.caldazo.gui.control.text;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CTSizeDocument extends PlainDocument {
	/**
	 * the maximum number of characters one can type into this TextField,
	 * 2 the power of 16 default value
	 */
	protected int maxSize=65536;
    
	public CTSizeDocument() {
		super();	  
	}
    
	public void setSizeConstraint(int size) {
		this.maxSize = size;
	}
    
	protected boolean checkSize(String string){
		// Example: with maxSize 5 and 3 characters present, inserting "abc" gives 6 > 5 and is
		// refused, while "ab" reaching exactly 5 is accepted.
		if(this.getLength()+string.length()>this.maxSize){
			return false;
		}
		else return true;		
	}
	
	public void insertString(int offset, String str, AttributeSet attributes)
	throws BadLocationException {
		if (str == null) return;
    	if(!this.checkSize(str)){
    		Toolkit.getDefaultToolkit().beep();
    		return;
    	}
    	super.insertString(offset, str, attributes);
	}
	
	public static void main(String[] args) {   
        JFrame f = new JFrame();
        JTextField tes = new JTextField(40);
        CTSizeDocument doc = new CTSizeDocument();
		doc.setSizeConstraint(5);
        tes.setDocument(doc);
        f.getContentPane().add(tes);
        f.pack();
        f.show();
    }   	
}
