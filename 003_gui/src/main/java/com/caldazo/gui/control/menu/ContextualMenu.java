package com.caldazo.gui.control.menu;

import javax.swing.JMenuItem;

/**
 * Interface des menus associes a un contexte
 * 
 */
public interface ContextualMenu
{

    /**
     * Libere les elements contenus par le menu.
     */
    public void release();

    /**
     * Appends a separator at the end of the menu.
     */
    public void addSeparator();

    /**
     * Appends the specified menu item to this menu.
     * 
     * @param menuItem the menu item to be added. If menuItem is a Menu, this menu is added as a submenu.
     * @return the JMenuItem added
     */
    public JMenuItem add(JMenuItem menuItem);

    /**
     * Retourne le contexte defini pour le menu
     * 
     * @return the context.
     */
    public String getContext();
}
