package com.caldazo.gui.form;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;

public class CTCommandPanel extends CTPanel {

	/**
	 * Creates a new CTCommandPanel.
	 */
	public CTCommandPanel(){
		// The layout given here is replaced by initComponent with an identical right-aligned
		// FlowLayout with no gaps.
		super(new FlowLayout(FlowLayout.RIGHT, 0, 0 ) );
		initComponent();
	}
	
	/**
	 * Creates a new CTCommandPanel.
	 * 
	 * @param isDoubleBuffered - If true, the content will be automatically double buffered.
	 */
	public CTCommandPanel( boolean isDoubleBuffered ){
		super(new FlowLayout(FlowLayout.RIGHT, 0, 0 ), isDoubleBuffered );
		initComponent();
	}
	
	private void initComponent(){
		this.setLayout( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
		// A 6-pixel margin on every side around the right-aligned buttons.
		this.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ));
	}
}
