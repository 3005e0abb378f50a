package com.caldazo.gui.control.menu;

import com.caldazo.gui.context.UIContextChangeManager;
import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.CTBasicTableModel;

import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Menu contextuel associe a une structure de table.
 * 
 */
public class GenericTablePopupMenu extends GenericPopupMenu implements ListSelectionListener
{

    /**
     * Table graphique associe au menu.
     */
    protected CTTable table = null;

    /**
     * Element selectionne.
     */
    protected UIContextualNode value = null;

    /**
     * Constructeur de la classe.
     * 
     * @param context
     */
    public GenericTablePopupMenu(String context)
    {
        super(context, true);
    }

    /**
     * La methode setTable Mettre a jour le tableau associe au menu.
     * 
     * @param table the table to set.
     */
    public void setTable(CTTable table)
    {
        if (table == null)
        {
            throw new IllegalArgumentException();
        }
        this.table = table;
    }

    /**
     * La methode valueChanged Notifier d'un changement de valeur dans le tableau.
     * 
     * @param arg0
     */
    public void valueChanged(ListSelectionEvent arg0)
    {
        ListSelectionModel lsm = (ListSelectionModel) arg0.getSource();
        // Only the first selected row is used, even when several rows are selected.
        int index = lsm.getMinSelectionIndex();
        if (lsm.isSelectionEmpty())
        {
            // membre de tableau vide
            value = null;
        }
        else
        {

            // Requires setTable to have been called and the table model to be a CTBasicTableModel;
            // otherwise this throws.
            CTBasicTableModel model = (CTBasicTableModel) this.table.getModel();
            value = (UIContextualNode) model.getTableEntityAt(index);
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
        // With no row selected, no context event is fired and no popup is shown.
        if (value == null)
        {
            return;
        }
        UIContextChangeManager ctxChgManager = UIContextChangeManager.getUIContextChangeManager();
        UIContextualNode[] array =
        { value };
        ctxChgManager.fireUIContextChange(array, e.getSource());
        // Shows the selected entity in the header label.
        label.setText("" + value.toString());
        // The context event is still fired on releases that do not trigger the popup.
        if (e.isPopupTrigger())
        {
            super.show(e.getComponent(), e.getX(), e.getY());
        }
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
}
