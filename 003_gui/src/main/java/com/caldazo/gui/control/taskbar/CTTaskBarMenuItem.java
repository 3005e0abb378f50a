package com.caldazo.gui.control.taskbar;

import com.caldazo.gui.control.CTMenuItem;

/**
 * Menu item used on the taskbar.
 *
 */
public class CTTaskBarMenuItem extends CTMenuItem {
    /**
     * Default constructor.
     */
    public CTTaskBarMenuItem() {
        super();
        init();
    }

    /**
     * Constructs a menu item with the specified text.
     *
     * @param str
     *            Menu item text.
     */
    public CTTaskBarMenuItem(String str) {
        super(str);
        init();
    }

    /**
     * Initialises this menu item
     */
    protected void init() {
        // The UI delegate is replaced in every constructor; a later look-and-feel update may
        // reinstall the default one.
        setUI(new CTTaskBarMenuItemUI());
    }
}
