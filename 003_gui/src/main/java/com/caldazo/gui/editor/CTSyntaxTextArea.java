/*
 * A jEdit text area with the look and feel's scroll pane border. It is built from the custom
 * syntax defaults unless other defaults are passed, and its selection calls absorb
 * ArithmeticException.
 */
package com.caldazo.gui.editor;

import javax.swing.UIManager;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * 
 * JEdit Text Area
 */
public class CTSyntaxTextArea extends JEditTextArea {
	
	private static final long serialVersionUID = -7843758782554877696L;

	public CTSyntaxTextArea() {
		super( CTSyntaxDefaults.getDefaults() );
		this.setBorder( UIManager.getBorder("ScrollPane.border") );
	}	
	
	/**
	 * 
	 * @param defaults
	 */
	public CTSyntaxTextArea( TextAreaDefaults defaults ) {
	  	super(defaults);
	  	this.setBorder( UIManager.getBorder("ScrollPane.border") );
	}
	
	/**
	 * 
	 * @param tokenMarker
	 */
	public CTSyntaxTextArea(TokenMarker tokenMarker) {
	  	// The token marker is set after super has applied the defaults.
	  	super( CTSyntaxDefaults.getDefaults() );
	  	this.setTokenMarker(tokenMarker);
	  	this.setBorder( UIManager.getBorder("ScrollPane.border") );	  		  	
	}
	
	/**
	 * An ArithmeticException raised by the superclass is discarded here, so callers never receive
	 * it. select below does the same.
	 */
	public void setSelectedText( String selectedText ){
	  	try {
	  		super.setSelectedText(selectedText);
	  	} catch (ArithmeticException e){	  		
	  	}			
	}

	public void select(int start, int end) {
	  	try {
	  		super.select(start, end);
	  	} catch (ArithmeticException e){	  		
	  	}			
	}	
}
