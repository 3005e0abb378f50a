package com.caldazo.gui.form;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JComponent;

public class CTCommandGroupPanel extends CTPanel {

	private ButtonBarBuilder _builder;
	
	/**
	 * Creates a new CTCommandGroupPanel.
	 */
	public CTCommandGroupPanel() {
		super();
		initComponent();
	}
	
	/**
	 * Creates a new CTCommandGroupPanel.
	 * 
	 * @param isDoubleBuffered - If true, the content will be automatically double buffered.
	 */
	public CTCommandGroupPanel( boolean isDoubleBuffered ) {
		super( isDoubleBuffered );
		initComponent();
	}

	private void initComponent(){

		_builder = ButtonBarBuilder.createLeftToRightBuilder();
		this.add( _builder.getPanel() );
	}

	/**
	 * 
	 * @param cpt
	 */
	public void addItem( JComponent cpt) {
		// A null component is passed straight to the builder, unlike the horizontal panel.
		_builder.addGridded( cpt );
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
			// Column specs are 1-based, hence the +1; each listed column is set to its preferred
			// size.
			_builder.getLayout().setColumnSpec( columns[i]+1, new ColumnSpec( Sizes.PREFERRED ) );
		}
	}
}
