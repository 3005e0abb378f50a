package com.caldazo.gui.control.treetable;

import com.caldazo.gui.control.table.CTSortTableModel;
import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.gui.control.treetable.sun.CTTreeTableModel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree table model whose nodes are CTTableEntityWrapperNode: a node's cells are the values of
 * its entity. Column 0 is the tree column. Sorting orders every level of the tree on a column.
 */
public class CTTreeTableEntityModel extends DefaultTreeModel implements CTTreeTableModel, CTSortTableModel {

   protected String[] columnNames;

   /**
    * @param root the root node, a tree node that is also a table entity
    * @param columnNames the column titles
    */
   public CTTreeTableEntityModel(Object root, String[] columnNames) {
      // The root must be a TreeNode, or construction throws ClassCastException.
      super((TreeNode) root);
      this.columnNames = columnNames;
   }

   public int getColumnCount() {
      return columnNames.length;
   }

   public String getColumnName(int column) {
      return columnNames[column];
   }

   /**
    * The first column is the tree column.
    */
   public Class getColumnClass(int column) {
      // Column 0 reports CTTreeTableModel.class, which marks it as the tree column; isCellEditable
      // relies on this.
      return (column == 0) ? CTTreeTableModel.class : Object.class;
   }

   public Object getValueAt(Object node, int column) {
      if (node instanceof CTTableEntity) {
         // The column index goes to the entity unchanged, column 0 included. Nodes that are not
         // entities show empty cells.
         return ((CTTableEntity) node).getValueAt(column);
      }
      return null;
   }

   /**
    * Only the tree column takes clicks, which expand and collapse nodes.
    */
   public boolean isCellEditable(Object node, int column) {
      return getColumnClass(column) == CTTreeTableModel.class;
   }

   /**
    * Edits are ignored, so clicks on the tree column change no value.
    */
   public void setValueAt(Object aValue, Object node, int column) {
   }

   public boolean isSortable(int col) {
      // Every column can be sorted.
      return true;
   }

   public void sortColumn(int col, boolean ascending) {
      // A root of any other type is not sorted and fires no event.
      if (root instanceof CTTableEntityWrapperNode) {
         ((CTTableEntityWrapperNode) root).sort(col, ascending);
         // Announced from the root, since sorting can reorder every level.
         nodeStructureChanged(root);
      }
   }
}
