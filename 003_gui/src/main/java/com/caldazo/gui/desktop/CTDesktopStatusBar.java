package com.caldazo.gui.desktop;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTLoginStatus;
import com.caldazo.gui.control.CTMemoryMonitor;
import com.caldazo.gui.control.CTStatus;
import com.caldazo.gui.desktop.timezone.control.CTTZDesktopLabel;

import javax.swing.BorderFactory;

/**
 * Desktop status bar component. This is usually present in a desktop application.
 *
 */
public class CTDesktopStatusBar extends CTStatus
{

    public CTDesktopStatusBar()
    {
        super(2,new CTSmallBevelBorder(1,1),18);
        initialize();
    }

    private void initialize()
    {
    	// Only a 2-pixel gap at the top.
    	setBorder (BorderFactory.createEmptyBorder (2,0,0,0));
        tzLabel = new CTTZDesktopLabel();
        // Components appear in the order they are added: time zone, login status, then memory
        // monitor.
        addComponent(tzLabel);
        addComponent(new CTLoginStatus());
        addComponent(new CTMemoryMonitor(2));
    }

    /**
     * Returns the label which displays the time zone.
     * 
     * @return 
     */
    public CTTZDesktopLabel getTimeZoneLabel()
    {
        return tzLabel;
    }

    /** label displaying the time zone */
    CTTZDesktopLabel tzLabel = null;
}
