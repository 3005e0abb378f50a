package com.caldazo.gui.control;

import javax.swing.JPopupMenu;

/**
 * A CENTRACOM POPUP Menu (CTPopupMenu) is an enhanced JPopupMenu
 */

public class CTPopupMenu extends JPopupMenu
{
    /**
     * Constructor
     */
    public CTPopupMenu()
    {
        // This adds nothing to JPopupMenu yet, so it behaves the same as the base class.
        super();
    }
    
    /**
     * Constructor
     * @param title the popup menu title
     */
    public CTPopupMenu(String title) 
    {
        super(title);    
    }

}
