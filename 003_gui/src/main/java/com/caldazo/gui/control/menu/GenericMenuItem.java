package com.caldazo.gui.control.menu;

import com.caldazo.gui.action.SystemAction;
import com.caldazo.gui.control.CTMenuItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Element de menu associe a une action systeme.
 * 
 */
public class GenericMenuItem extends CTMenuItem implements PropertyChangeListener
{

    /**
     * Constructeur de la classe.
     * 
     * @param action
     */
    public GenericMenuItem(SystemAction action)
    {
        // The superclass receives the action before the null check, so a null action reaches the
        // superclass before the exception is thrown.
        super(action);
        if (action == null)
        {
            throw new IllegalArgumentException();
        }
        // Starts in step with the action; the listener registered next keeps it in step.
        super.setEnabled(action.isEnabled());
        // on enregistre
        action.addPropertyChangeListener(this);
    }

    /**
     * Suppresion des listener 
     */
    public void release()
    {

        SystemAction action = (SystemAction) super.getAction();

        if (action == null)
        {
            return;
        }
        // on enleve le lien entre l'action
        // et l'objet courant
        super.removeActionListener(action);
        // on se desenregistre
        action.removePropertyChangeListener(this);
    }

    /**
     * Notifie l'objet d'un changement de la propriété associe
     * 
     * @param evt
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equalsIgnoreCase("enabled"))
        {
            // Assumes the new value of "enabled" is a non-null Boolean.
            Boolean state = (Boolean) evt.getNewValue();
            super.setEnabled(state.booleanValue());
        }
    }
}
