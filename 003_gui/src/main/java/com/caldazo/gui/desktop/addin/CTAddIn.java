/*
 * Contract for a desktop add-in: it is initialised with the desktop frame, an argument string and
 * a category, is destroyed later, and supplies menu and toolbar actions for a given context.
 */
package com.caldazo.gui.desktop.addin;

import com.caldazo.gui.desktop.CTDesktopFrame;

import javax.swing.Action;

public interface CTAddIn {
    public boolean init(CTDesktopFrame desktopFrame, String args, String categoryName);
    public void destroy();

    public Action[] getMenuActions(Object context);
    public Action[] getToolbarActions(Object context);

    public String getName();
    public String getDescription();
    public String getCategory();

}
