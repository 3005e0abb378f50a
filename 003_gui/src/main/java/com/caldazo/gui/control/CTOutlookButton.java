package com.caldazo.gui.control;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

/**
 * This is button designed for the CTOutlookPane.
 */

public class CTOutlookButton extends CTButton {

    /**
     * Default constructor
     */
    public CTOutlookButton()
    {
         super();
         initComponent();
    }

    /**
     * Constructor
     * @param text the label on the button
     */
    public CTOutlookButton( String text )
    {
         super( text );
         initComponent();
    }

    /**
     * Constructor
     * @param text the label on the button
     * @param icon the icon on the button
     */
    public CTOutlookButton( String text, ImageIcon icon )
    {
         super( text );
         setIcon( icon );
         initComponent();
    }

    /**
     * Configures the component
     */
    private void initComponent()
    {
        try
        {
            // The UI class is named by the "OutlookButtonUI" key. Any failure, including a missing
            // key, is swallowed and leaves the inherited CTButton UI in place.
            super.setUI( ((ButtonUI)Class.forName( (String)UIManager.get( "OutlookButtonUI" ) ).newInstance()) );
        }
        catch( Exception ignored ) {}
    }
}
