package com.caldazo.gui.control.treetable;

import com.caldazo.gui.control.table.CTSortTable;
import com.caldazo.gui.control.table.CTSortTableModel;
import com.caldazo.gui.control.table.SortHeaderMotionListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * Header click handler: sorts by the clicked column, then restores expanded paths and selection,
 * which sorting would otherwise lose.
 */
public final class CTSortTreeTableListener extends MouseAdapter {
   private CTSortTable sort = null;

   private CTSortTableModel sortModel = null;

   private CTBasicTreeTable table = null;

   /**
    * Constructor.
    * @param table
    * @param sort
    * @param sortModel
    */
   public CTSortTreeTableListener(final CTBasicTreeTable table, CTSortTable sort, CTSortTableModel sortModel) {
      this.table = table;
      this.sort = sort;
      this.sortModel = sortModel;
      this.table.getTableHeader().addMouseMotionListener(new SortHeaderMotionListener(table, sortModel));
   }

   /**
    * Sorts by the clicked header column, keeping expanded paths
    * and the selection.
    * @param event
    */
   public void mouseClicked(MouseEvent event) {
      TableColumnModel colModel = table.getColumnModel();
      Object root = table.getTreeTableEntityModel().getRoot();
      JTree tree = table.getTree();
      TreePath sel = tree.getSelectionPath();
      Enumeration expanded = null;

      if ((root != null) && (tree != null)) {
         // Expanded paths are captured before sorting, because reordering the model collapses the
         // tree.
         expanded = tree.getExpandedDescendants(new TreePath(root));
      }

      // Returns -1 if the click lands past the last column.
      int index = colModel.getColumnIndexAtX(event.getX()); // fetch column where mouse is placed
      int modelIndex = table.convertColumnIndexToModel(index);
      TreePath path = null;

      if (sortModel == null) {
         sortModel = (CTSortTableModel) table.getModel();
      }

      if (sortModel.isSortable(modelIndex)) { // clicked col is sortable

         //got column- check if toggle ascending-
         if (modelIndex == sort.getSortedColumnIndex()) { //already been sorted
            sort.setSortedColumnAscending(!sort.isSortedColumnAscending()); //toggle sort order
         }

         sort.setSortedColumnIndex(modelIndex);
         sortModel.sortColumn(modelIndex, sort.isSortedColumnAscending());

         if (expanded != null) {
            while (expanded.hasMoreElements()) {
               path = (TreePath) expanded.nextElement();
               tree.expandPath(path);
            }
         }

         // Moving column 0 onto itself makes no change but fires an event that repaints the sort
         // indicator.
         table.getColumnModel().moveColumn(0, 0); // fires a column moved event so the header repaints
      }

      if (sel != null) {
         table.selectLater(sel);
      }
   }
}
