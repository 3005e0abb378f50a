package com.caldazo.gui.control.taskbar;

import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Look of the task bar popup items: the basic menu item look, whatever look and feel is
 * installed.
 */
public class CTTaskBarMenuItemUI extends BasicMenuItemUI {

    /**
     * Adds nothing to BasicMenuItemUI; items keep the basic menu look.
     */
    public CTTaskBarMenuItemUI() {
        super();
    }
}
