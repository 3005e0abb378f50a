/*
 * A JPanel that carries a help set name and a help id for CTHelpComponent. The constructors pass
 * straight to JPanel, and the accessors only store and return the two strings.
 */
package com.caldazo.gui.form;

import com.caldazo.gui.help.spi.CTHelpComponent;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * 
 * Panel
 */
public class CTPanel extends JPanel implements CTHelpComponent {
	
	protected String helpSet = null;

	protected String helpId = null;
	
	public CTPanel() {
		super();
	}

	/**
	 * 
	 * @param isDoubleBuffered - If true, the content will be automatically double buffered.
	 */
	public CTPanel( boolean isDoubleBuffered ){
		super( isDoubleBuffered );		
	}
	
	/**
	 * 
	 * @param layout
	 */
	public CTPanel( LayoutManager layout ){
		super( layout );
	}

	/**
	 * 
	 * @param layout
	 * @param doubleBuffered
	 */
	public CTPanel( LayoutManager layout, boolean doubleBuffered ){
		super( layout, doubleBuffered );		
	}
	
	public String getHelpId() {
		return this.helpId;
	}

	public String getHelpSet() {
		return this.helpSet;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;		
	}

	public void setHelpSet(String helpSet) {
		this.helpSet = helpSet;		
	}
	
	/**
	 * Sets both values in one call. Either may be null, and getHelpSet and getHelpId then return
	 * that null.
	 */
	public void setHelpInfo( String helpSet, String helpId ){
		this.helpId = helpId;
		this.helpSet = helpSet;
	}
	
}
