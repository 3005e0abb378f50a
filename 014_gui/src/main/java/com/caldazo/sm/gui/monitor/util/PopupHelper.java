package com.caldazo.sm.gui.monitor.util;

import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Helpers of the popup menus of the monitor.
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    /**
     * Adds the title of the menu: a bold item that can't be chosen, and a separator.
     */
    public static void addTitleMenuItem(JPopupMenu menu, String title) {
        JMenuItem item = new JMenuItem(title);
        // Derived from the item's own font, so the title keeps the look and feel's face and size
        // and only turns bold.
        item.setFont(item.getFont().deriveFont(Font.BOLD));
        item.setEnabled(false);
        menu.add(item);
        // The separator always follows the title, so call this before adding the other items.
        menu.addSeparator();
    }
}
