/*
 * Passes sorting, validation and clearing to the root TableEntityNode, then fires a structure
 * change so the views reload; the casts require the root to be a TableEntityNode.
 */
package com.caldazo.sm.gui.monitor.treetable;

import com.caldazo.gui.control.treetable.CTTreeTableEntityModel;

import javax.swing.tree.TreePath;

/**
 * Tree table model over TableEntityNode nodes: a node's cells are its values; sorting orders
 * every level on a column.
 */
public class TreeTableEntityModel extends CTTreeTableEntityModel {

    private static final long serialVersionUID = 1L;

    public TreeTableEntityModel(Object root, String[] columnNames) {
        super(root, columnNames);
    }

    public boolean isSortable(int column) {
        return true;
    }

    public void sortColumn(int column, boolean ascending) {
        ((TableEntityNode) root).sort(column, ascending);
        // Sorting moves nodes at every level, so the whole tree from the root is reported as
        // changed.
        nodeStructureChanged(root);
    }

    /**
     * Recomputes the cells of every node.
     */
    public void validate() {
        ((TableEntityNode) root).validate();
    }

    public void removeAll() {
        ((TableEntityNode) root).removeAll();
        fireTreeTableStructureChanged();
    }

    public void removeAllChildren(TreePath path) {
        if (path != null) {
            TableEntityNode node = (TableEntityNode) path.getLastPathComponent();
            // Only the children go; the node at the path stays and is reported as restructured,
            // and a null path does nothing.
            node.removeAll();
            nodeStructureChanged(node);
        }
    }

    public void fireTreeTableStructureChanged() {
        nodeStructureChanged(root);
    }

    public boolean getAskAllowsChildren() {
        return asksAllowsChildren();
    }
}
