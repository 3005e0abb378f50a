/*
 * Shows the rows a JTree currently displays as the rows of a Swing table model. Row count and the
 * row-to-node mapping are read live from the tree, while column count, names, classes and cell
 * values come from the tree table model for the node on each row. Expanding or collapsing a node
 * fires a full table data change at once. Every tree model event fires one later, queued on the
 * event thread. Sorting is handed to the tree table model only when that model implements the sort
 * interface itself.
 */
package com.caldazo.gui.control.treetable.sun;

import com.caldazo.gui.control.table.CTSortTableModel;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Table model over the visible rows of a tree: row i is the node shown on row i of the tree,
 * and the cells are the tree table model's values for that node.
 */
public class CTTreeTableModelAdapter extends AbstractTableModel implements CTSortTableModel
{
    private JTree tree;

    private CTTreeTableModel treeTableModel;

    public CTTreeTableModelAdapter(CTTreeTableModel treeTableModel, JTree tree)
    {
        this.tree = tree;
        this.treeTableModel = treeTableModel;

        // Expanding or collapsing shifts every row below the node, so the whole table is refreshed
        // rather than a row range.
        tree.addTreeExpansionListener(new TreeExpansionListener()
        {
            public void treeExpanded(TreeExpansionEvent event)
            {
                fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event)
            {
                fireTableDataChanged();
            }
        });

        // The tree updates its rows on the same events, possibly after this listener, so the
        // table is told later.
        treeTableModel.addTreeModelListener(new TreeModelListener()
        {
            public void treeNodesChanged(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }
        });
    }

    public int getColumnCount()
    {
        return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return treeTableModel.getColumnClass(column);
    }

    /**
     * This counts only visible rows, so the count changes with each expansion and collapse.
     */
    public int getRowCount()
    {
        return tree.getRowCount();
    }

    /**
     * @return the node shown on the given row, null if there is none
     */
    protected Object nodeForRow(int row)
    {
        // The tree gives no path for a row outside its visible range, and such a row has no node.
        TreePath treePath = tree.getPathForRow(row);
        return treePath == null ? null : treePath.getLastPathComponent();
    }

    public Object getValueAt(int row, int column)
    {
        Object node = nodeForRow(row);
        // A row without a node reads as an empty cell instead of asking the model about a null
        // node.
        return node == null ? null : treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        treeTableModel.setValueAt(value, nodeForRow(row), column);
    }

    public boolean isSortable(int col)
    {
        // If the tree table model does not implement the sort interface, no column is sortable.
        return (treeTableModel instanceof CTSortTableModel)
                && ((CTSortTableModel) treeTableModel).isSortable(col);
    }

    public void sortColumn(int col, boolean ascending)
    {
        // If the tree table model does not implement the sort interface, the call is ignored, and
        // no table event is fired here.
        if (treeTableModel instanceof CTSortTableModel)
        {
            ((CTSortTableModel) treeTableModel).sortColumn(col, ascending);
        }
    }

    protected void delayedFireTableDataChanged()
    {
        // Each tree model event queues its own refresh, so a burst of events causes several full
        // refreshes, each running after the current event has been handled.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                fireTableDataChanged();
            }
        });
    }
}
