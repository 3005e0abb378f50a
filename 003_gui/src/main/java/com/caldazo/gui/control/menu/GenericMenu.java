package com.caldazo.gui.control.menu;

import com.caldazo.gui.desktop.CTDesktopMenu;

import java.awt.Component;

/**
 * Cette classe definit un menu.
 * defini une liste de resources pour la configuration des menu libelle, tootltip, mnemonique.
 * 
 */
public class GenericMenu extends CTDesktopMenu implements ContextualMenu
{

    /**
     * Constructeur de la classe.
     * 
     * @param context the context to set.
     */
    public GenericMenu(String context, boolean isFrameMenu)
    {
        super(isFrameMenu);
        if (context == null)
        {
            throw new IllegalArgumentException();
        }
        // The context is stored as the component name, which getContext reads back.
        super.setName(context);
    }

    /**
     * Accesseur de la propriété context
     * 
     * @return the context.
     */
    public String getContext()
    {
        return super.getName();
    }

    /**
     * Release des composants contenus par le menu
     */
    public void release()
    {

        Component[] components = super.getComponents();
        Component component = null;
        // Only GenericMenuItem children are released; any other kind of child is skipped,
        // including submenus.
        for (int ii = 0; ii < components.length; ii++)
        {
            component = components[ii];
            if (component instanceof GenericMenuItem)
            {
                ((GenericMenuItem) component).release();
            }
        }
    }
}
