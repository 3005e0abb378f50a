package com.caldazo.gui.control.menu;

import com.caldazo.gui.context.UIContextChangeManager;
import com.caldazo.gui.context.UIContextualNode;

import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Definit le menu contextuel associe a une structure d'arbre.
 * 
 */
public class GenericTreePopupMenu extends GenericPopupMenu implements TreeSelectionListener
{

    /**
     * Noeud selectionne.
     */
    protected UIContextualNode node = null;

    /**
     * La methode GenericTreePopupMenu Create a new GenericTreePopupMenu object ssee super method for description
     * 
     * @param label
     */
    public GenericTreePopupMenu(String label)
    {
        super(label, true);
    }

    /**
     * La methode valueChanged Notifier d'un changement de selection dans l'arbre.
     * 
     * @param event
     */
    public void valueChanged(TreeSelectionEvent event)
    {
        // A null lead path, such as after the selection is cleared, keeps the previous node
        // instead of resetting it.
        TreePath path = event.getNewLeadSelectionPath();
        if (path == null)
        {
            return;
        }
        // Every tree node must implement UIContextualNode, otherwise this throws
        // ClassCastException.
        node = (UIContextualNode) path.getLastPathComponent();
    }

    /**
     * La methode mousePressed Definit le comportement sur un debut d'action.
     * 
     * @param e {@inheritDoc}
     * @see com.caldazo.gui.control.menu.GenericPopupMenu#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            mouseReleased(e);
        }
    }

    /**
     * La methode mouseReleased Definit le comportement sur une fin d'action.
     * 
     * @param e {@inheritDoc}
     * @see com.caldazo.gui.control.menu.GenericPopupMenu#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e)
    {
        // No popup until a node has been selected at least once.
        if (node == null)
        {
            return;
        }
        UIContextChangeManager ctxChgManager = UIContextChangeManager.getUIContextChangeManager();
        UIContextualNode[] array =
        { node };
        ctxChgManager.fireUIContextChange(array, e.getSource());
        // Shows the selected node in the header label.
        label.setText("" + node.toString());
        if (e.isPopupTrigger())
        {
            super.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
