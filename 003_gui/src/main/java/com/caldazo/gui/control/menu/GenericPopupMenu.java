package com.caldazo.gui.control.menu;

import com.caldazo.gui.control.CTLabel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;

/**
 * Definit un menu contextuel basique. Cette classe utilise un label afin de notifier l'utilisateur de la position sur
 * laquelle s'applique le menu. Ce menu retourne la position sous forme d'un commentaire
 * 
 */
public class GenericPopupMenu extends JPopupMenu implements MouseListener, ContextualMenu
{

    /**
     * Label associé au menu.
     */
    protected CTLabel label = null;

    /**
     * Constructeur de la classe.
     * 
     * @param addLabel
     * @param context Libellé du menu
     */
    public GenericPopupMenu(String context, boolean addLabel)
    {
        super();
        if (context == null)
        {
            throw new IllegalArgumentException();
        }
        // The name holds the context, which is the key used in MenuActionPresenter.
        super.setName(context);
        if (addLabel)
        {
            this.label = new CTLabel();
            // Indents the label text 5 pixels from the left.
            this.label.setBorder(new EmptyBorder(1, 5, 1, 1));
            super.add(this.label);
            // Without a label, label stays null; subclasses that call label.setText pass true to
            // avoid that.
            super.addSeparator();
        }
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
     * Gere les evenements clicks de la souris.
     * 
     * @param e
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Traitements des entrées/sorties curseur
     * 
     * @param e
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Traitements des entrées/sorties curseur
     * 
     * @param e
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Traitement du bouton souris presse (sans effet par defaut)
     * 
     * @param e
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Traitement du bouton souris relache (sans effet par defaut)
     * 
     * @param e
     */
    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * @param label The label to set.
     */
    public void setLabel(String label)
    {
        // Also shows the title in the header label when one was created.
        super.setLabel(label);
        if (this.label != null)
        {
            this.label.setText(label);
        }
    }

    /**
     * Suppresion des listener
     */
    public void release()
    {
        // Only direct GenericMenuItem children are released.
        Component[] components = super.getComponents();
        Component component = null;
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
