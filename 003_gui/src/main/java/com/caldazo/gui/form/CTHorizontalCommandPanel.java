/*
 * A horizontal bar of gridded buttons built by a JGoodies ButtonBarBuilder, whose panel is added
 * to this one.
 */
package com.caldazo.gui.form;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JComponent;

public class CTHorizontalCommandPanel extends CTPanel {
		
	private ButtonBarBuilder _builder;
	
	public CTHorizontalCommandPanel(){
		super();
		initComponent();
	}
	
	private void initComponent(){
		_builder = ButtonBarBuilder.createLeftToRightBuilder();
		add( this._builder.getPanel() );
	}
	
	/**
	 * 
	 * @param component
	 */
	public void addItem( JComponent component ){
		// Null components are ignored rather than passed to the builder.
		if( component == null ){
			return;
		}
		_builder.addGridded( component );
	}
	
	public void addSeparator(){
		_builder.addRelatedGap();
	}
	
	public void addDoubleSeparator(){
		_builder.addUnrelatedGap();
	}	
	
	/**
	 * 
	 * @param columns
	 */
	public void makeSameSize( int[] columns ){	
		for( int i=0; i<columns.length; i++ ){			
			// Each index is shifted by one for FormLayout's 1-based columns. For example, {0, 2}
			// sets columns 1 and 3 to preferred size.
			_builder.getLayout().setColumnSpec( columns[i]+1, new ColumnSpec( Sizes.PREFERRED ) );
		}
	}	
}
