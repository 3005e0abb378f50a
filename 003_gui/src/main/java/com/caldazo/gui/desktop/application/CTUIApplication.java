/*
 * Contract for a desktop application: init with the desktop frame, arguments and category,
 * destroy, named actions, display text and icons, category, mnemonic and a per-application
 * time-zone manager.
 */
package com.caldazo.gui.desktop.application;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;

import javax.swing.Action;
import javax.swing.ImageIcon;

public interface CTUIApplication {
    /**
     * Keys to pass to getAction to open the main window or the preferences.
     */
    public static final String ACTION_OPEN_PRIMARY_WINDOW = "ACTION_OPEN_PRIMARY_WINDOW";
    public static final String ACTION_OPEN_PREFERENCES = "ACTION_OPEN_PREFERENCES";
    public boolean init(CTDesktopFrame desktopFrame, String args, String categoryName);
    public void destroy();

    public Action getAction(String actionKey);

    public String getName();
    public String getTitle();
    public String getDescription();
    public ImageIcon getSmallIcon();
    public ImageIcon getLargeIcon();


    public String getCategory();

    public char getMnemonic();

    public CTUIApplicationTZManager getTimeZoneManager();

}
