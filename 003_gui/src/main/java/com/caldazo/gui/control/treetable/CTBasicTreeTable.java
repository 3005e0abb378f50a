package com.caldazo.gui.control.treetable;

import com.caldazo.gui.control.table.CTClipboardTableTool;
import com.caldazo.gui.control.treetable.renderer.DefaultTreeTableCellRenderer;
import com.caldazo.gui.control.treetable.renderer.TreeTableCellRenderer;
import com.caldazo.gui.control.treetable.sun.CTTreeTable;
import com.caldazo.gui.control.treetable.sun.CTTreeTableModel;
import com.caldazo.gui.control.treetable.sun.CTTreeTableModelAdapter;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Tree table over a CTTreeTableEntityModel, with sortable headers, clipboard support and a
 * selection shared between tree and table.
 */
public class CTBasicTreeTable extends CTTreeTable {
   protected CTTreeTableEntityModel entityModel = null;

   /**
    * Constructor
    * @param model
    */
   public CTBasicTreeTable(CTTreeTableEntityModel model) {
      super(model);

      // Set after super(model) but before setTreeTableCellRenderer, which reads entityModel when
      // building the table model adapter.
      entityModel = model;
      DefaultTreeTableCellRenderer treeRenderer = new DefaultTreeTableCellRenderer(model, this);

      setTreeTableCellRenderer(treeRenderer);

      getTableHeader().setReorderingAllowed(false);

      setShowGrid(true);

      buildSortTableManager(model);

      CTClipboardTableTool.addClipboardSupport(this);
   }

   /**
    * Build TableManager
    * @param model
    */
   protected void buildSortTableManager(CTTreeTableEntityModel model) {
      new CTSortTreeTableManager(this, model);
   }

   /**
    * Construct a Renderer for a cell value.
    * @param cellRenderer
    */
   protected void setTreeTableCellRenderer(TreeTableCellRenderer cellRenderer) {
      tree = cellRenderer;
      tree.setCellRenderer(new CTTreeTableRenderer());
      // The adapter maps table rows to the tree's visible rows, so the table model must be set
      // after the tree renderer.
      super.setModel(new CTTreeTableModelAdapter(entityModel, tree));

      // One wrapper drives both the tree and the table selection, so selecting in either view
      // selects the same row.
      ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
      tree.setSelectionModel(selectionWrapper);
      setSelectionModel(selectionWrapper.getListSelectionModel());
      setDefaultRenderer(CTTreeTableModel.class, tree);

      // Falls back to 20 pixels when the tree reports no fixed row height.
      if (tree.getRowHeight() < 1) setRowHeight(20); /* standard height */

      // -1 turns off toggling by click count, so clicks expand or collapse only through the
      // handle.
      tree.setToggleClickCount(-1);
   }

   /**
    * Get model.
    * @return CTTreeTableEntityModel
    */
   public CTTreeTableEntityModel getTreeTableEntityModel() {
      return entityModel;
   }

   /**
    * Update UI.
    */
   public void updateUI() {
      super.updateUI();
   }

   /**
    * Expand and Show Later.
    * @param path
    */
   public void expandAndShowLater(TreePath path) {
      // The parent is expanded so the path's row exists before it is selected and scrolled to.
      TreePath expand = path.getParentPath();

      if (expand != null) {
         getTree().expandPath(expand);
      }

      getTree().setSelectionPath(path);
      // Scrolling is deferred until the table has taken in the new expansion; before then the row
      // index may still be stale.
      SwingUtilities.invokeLater(new SelectLater(path));
   }

   /**
    * Select Later
    * @param path
    */
   public void selectLater(TreePath path) {
      SwingUtilities.invokeLater(new SelectLater(path));
   }

   /** Selects a path and scrolls its row into view. */
   class SelectLater implements Runnable {
      /** Tree path */
      private TreePath path = null;

      /**
       * Constructor
       * @param path
       */
      private SelectLater(TreePath path) {
         this.path = path;
      }

      public void run() {
         if (path != null) {
            CTBasicTreeTable table = CTBasicTreeTable.this;

            table.getTree().setSelectionPath(path);

            // The selected row is -1 if the path is not visible, and then no scrolling happens.
            int index = table.getSelectedRow();

            if (index > -1) {
               table.scrollRectToVisible(table.getCellRect(index, 0, true));
            }
         }
      }
   }

   /**
    * Collapse Node and Children.
    * @param path
    */
   public void collapseNodeAndChildren(TreePath path) {
      // Recurses through every non-leaf descendant; children() returns a copy, so the walk is
      // unaffected by changes to the child list. The node is collapsed last, because collapsing
      // a child path expands its ancestors.
      CTTableEntityWrapperNode node = (CTTableEntityWrapperNode) path.getLastPathComponent();
      Enumeration values = node.children();

      while (values.hasMoreElements()) {
         node = (CTTableEntityWrapperNode) values.nextElement();

         if (!node.isLeaf()) {
            collapseNodeAndChildren(path.pathByAddingChild(node));
         }
      }
      tree.collapsePath(path);
   }

   /**
    * Expand node and Children.
    * @param path
    */
   public void expandNodeAndChildren(TreePath path) {
      tree.expandPath(path);

      CTTableEntityWrapperNode node = (CTTableEntityWrapperNode) path.getLastPathComponent();
      Enumeration values = node.children();

      while (values.hasMoreElements()) {
         node = (CTTableEntityWrapperNode) values.nextElement();

         if (!node.isLeaf()) {
            expandNodeAndChildren(path.pathByAddingChild(node));
         }
      }
   }

   /**
    * Clicking outside any cell leaves row or column at -1, and then the whole selection is
    * cleared.
    */
   public void mouseClicked(MouseEvent mouseEvent) {
      int row = getSelectedRow();
      int col = getSelectedColumn();

      if ((row == -1) || (col == -1)) {
         clearSelection();
      }
   }
}
