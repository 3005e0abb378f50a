package com.caldazo.gui.control.treetable.sun;

import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.control.treetable.renderer.TreeTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Table whose first column is a tree: the tree is the renderer of that column, the table rows
 * are the tree's visible rows, and tree and table share one selection.
 */
public class CTTreeTable extends CTBasicTable
{
    /**
     * The tree painted in the tree column.
     */
    protected TreeTableCellRenderer tree;

    public CTTreeTable(CTTreeTableModel treeTableModel)
    {
        super();

        // The tree is built before the adapter, which listens to the tree and reads its rows.
        tree = new TreeTableCellRenderer(treeTableModel, this);
        super.setModel(new CTTreeTableModelAdapter(treeTableModel, tree));

        // One selection for both: the tree's selection model wraps the list selection model the
        // table uses.
        ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
        tree.setSelectionModel(selectionWrapper);
        setSelectionModel(selectionWrapper.getListSelectionModel());

        // The renderer and editor are keyed by column class. The tree column is whichever column
        // the model gives the class CTTreeTableModel.
        setDefaultRenderer(CTTreeTableModel.class, tree);
        setDefaultEditor(CTTreeTableModel.class, new TreeTableCellEditor());

        // With no grid and no spacing, each tree cell is exactly one row height tall, so the
        // tree's lines join from row to row.
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        // A tree row height below 1 means variable heights; 18 is used then, because painting by
        // translation needs a fixed height.
        setRowHeight(tree.getRowHeight() < 1 ? 18 : tree.getRowHeight());
    }

    /**
     * @return the tree painted in the tree column
     */
    public JTree getTree()
    {
        return tree;
    }

    /**
     * Passes the look and feel change on to the tree, which is not a child of the table.
     */
    public void updateUI()
    {
        super.updateUI();
        // The JTable constructor calls updateUI before tree is assigned.
        if (tree != null)
        {
            tree.updateUI();
        }
    }

    /**
     * Keeps the tree's row height equal to the table's.
     */
    public void setRowHeight(int rowHeight)
    {
        super.setRowHeight(rowHeight);
        // The inequality test ends the back-and-forth with the tree's setRowHeight.
        if (tree != null && tree.getRowHeight() != rowHeight)
        {
            tree.setRowHeight(getRowHeight());
        }
    }

    /**
     * The tree column is never edited: its editor only hands clicks on to the tree.
     */
    public int getEditingRow()
    {
        // Returning -1 for the tree column keeps the table painting that cell with the renderer
        // instead of skipping it as the cell being edited.
        return (getColumnClass(editingColumn) == CTTreeTableModel.class) ? -1 : editingRow;
    }

    /**
     * Editor of the tree column: forwards a mouse press to the tree, so that its handles expand
     * and collapse nodes, and never starts an edit.
     */
    private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                int row, int column)
        {
            return tree;
        }

        public Object getCellEditorValue()
        {
            return null;
        }

        public boolean isCellEditable(EventObject e)
        {
            if (e instanceof MouseEvent)
            {
                // Searches from the last column down; only the first tree column found gets the
                // event.
                for (int counter = getColumnCount() - 1; counter >= 0; counter--)
                {
                    if (getColumnClass(counter) == CTTreeTableModel.class)
                    {
                        MouseEvent me = (MouseEvent) e;
                        // The event is rebuilt with the tree as source and x made relative to the
                        // tree column's left edge. y is kept, since the tree is as tall as the
                        // table and its rows sit at the table's y. BUTTON1_DOWN_MASK is added to
                        // the modifiers.
                        MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(),
                                me.getModifiersEx() | InputEvent.BUTTON1_DOWN_MASK,
                                me.getX() - getCellRect(0, counter, true).x, me.getY(),
                                me.getClickCount(), me.isPopupTrigger(), me.getButton());
                        tree.dispatchEvent(newME);
                        break;
                    }
                }
            }
            // No edit ever starts; the press has already reached the tree.
            return false;
        }
    }

    /**
     * Tree selection model that keeps the table's list selection model in step: selecting rows
     * in the table selects the same rows of the tree.
     */
    public class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel
    {
        /**
         * True while the tree selection is being rebuilt from the list selection.
         */
        protected boolean updatingListSelectionModel;

        public ListToTreeSelectionModelWrapper()
        {
            super();
            // Every change of the table's row selection rebuilds the tree selection.
            getListSelectionModel().addListSelectionListener(new ListSelectionHandler());
        }

        /**
         * @return the list selection model the table uses
         */
        public ListSelectionModel getListSelectionModel()
        {
            return listSelectionModel;
        }

        /**
         * The tree calls this when rows change (expansion, collapse); the list selection drives
         * the tree selection, so it is left as it is.
         */
        public void resetRowSelection()
        {
            // super.resetRowSelection rewrites the list selection from the tree paths. The flag
            // makes the listener calls this triggers skip the rebuild below.
            if (!updatingListSelectionModel)
            {
                updatingListSelectionModel = true;
                try
                {
                    super.resetRowSelection();
                }
                finally
                {
                    updatingListSelectionModel = false;
                }
            }
        }

        /**
         * Rebuilds the tree selection from the rows selected in the list selection model.
         */
        protected void updateSelectedPathsFromSelectedRows()
        {
            if (!updatingListSelectionModel)
            {
                updatingListSelectionModel = true;
                try
                {
                    // Both are -1 when no row is selected; the loop then does not run.
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();

                    clearSelection();
                    if (min != -1 && max != -1)
                    {
                        for (int counter = min; counter <= max; counter++)
                        {
                            if (listSelectionModel.isSelectedIndex(counter))
                            {
                                // Null for a selected row the tree does not have; that row is
                                // skipped.
                                TreePath selPath = tree.getPathForRow(counter);

                                if (selPath != null)
                                {
                                    addSelectionPath(selPath);
                                }
                            }
                        }
                    }
                }
                finally
                {
                    updatingListSelectionModel = false;
                }
            }
        }

        private class ListSelectionHandler implements ListSelectionListener
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateSelectedPathsFromSelectedRows();
            }
        }
    }
}
