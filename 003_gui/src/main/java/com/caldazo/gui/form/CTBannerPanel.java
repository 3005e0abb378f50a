/*
 * A bordered banner panel holding one bold label, placed at its left or right edge. setText
 * changes the label after construction.
 */
package com.caldazo.gui.form;

import com.caldazo.gui.control.CTLabel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * 
 * Banner Panel (to be displayed as a banner on the top or bottom of a Panel)
 */
public class CTBannerPanel extends CTPanel {

	protected CTLabel label = null;

    /**
	 * @param text
	 */
	public CTBannerPanel( String text ) {	
        super();
        // The one-argument form right-aligns the label.
        this.initialise( text, SwingConstants.RIGHT );	
	}
	
	/**
	 * @param text
	 * @param align
	 */
	public CTBannerPanel( String text, int align ) {
		super();
        this.initialise( text, align );
		
	}
	
	/**
	 * 
	 * @param text
	 */
    public void setText( String text ) {
        this.label.setText( text );
    }
        
	protected void initialise( String text, int align ) {
        super.setLayout( new BorderLayout() );	
        this.label = new CTLabel( text ); 
        Font font = UIManager.getFont( "Label.font" );
        // The label is bold and two points larger than the look and feel's label font, so 12
        // becomes 14.
        label.setFont(new Font( font.getFontName(), Font.BOLD, font.getSize() + 2 ));
        // LEFT docks the label WEST with 4 pixels of inner padding on the left. RIGHT docks it
        // EAST with 4 on the right. Any other value adds no border and never adds the label, so
        // the label is not shown, though setText still updates it.
        switch (align) {
			case SwingConstants.LEFT: {
				Border emptyBorder = new EmptyBorder(2,4,2,2);
				Border compoundBorder = new CompoundBorder(new EtchedBorder(),emptyBorder);
				super.setBorder(compoundBorder);
				super.add( this.label, BorderLayout.WEST );
				break;
			}
			case SwingConstants.RIGHT: {
				Border emptyBorder = new EmptyBorder(2,2,2,4);
				Border compoundBorder = new CompoundBorder(new EtchedBorder(),emptyBorder);
				super.setBorder(compoundBorder);
				super.add( this.label, BorderLayout.EAST );
				break;				
			}
			default:
				break;
		}
    }
    
}
