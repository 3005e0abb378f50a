package com.caldazo.gui.control.treetable;

import com.caldazo.gui.control.table.CTSortHeaderRenderer;
import com.caldazo.gui.control.table.CTSortTable;
import com.caldazo.gui.control.table.CTSortTableModel;

import javax.swing.table.JTableHeader;

/**
 * Holds the sort state for one tree table and installs the header renderer and click listener that
 * use it.
 */
public class CTSortTreeTableManager implements CTSortTable {
   /**
    *  Tells if the table column is ascending
    * True = ASCENDING << DEFAULT >>
    * False = DESCENDING.
    */
   private boolean ascending = true;

   /** set to -1 if not sorted */
   private int sortedIndex = -1;

   /**
    * Constructor.
    * @param table
    * @param sortModel
    */
   public CTSortTreeTableManager(CTBasicTreeTable table, CTSortTableModel sortModel) {
      JTableHeader theader = table.getTableHeader();
      CTSortHeaderRenderer hrenderer = buildHeaderRenderer();

      theader.setDefaultRenderer(hrenderer);
      theader.addMouseListener(new CTSortTreeTableListener(table, this, sortModel));
   }

   /**
    * Build header.
    * @return CTSortHeaderRenderer
    */
   protected CTSortHeaderRenderer buildHeaderRenderer() {
      return new CTSortHeaderRenderer(this);
   }

   /**
     * Determines if sorting is ascending or descending.
    * @param value
    */
   public void setSortedColumnAscending(boolean value) {
      ascending = value;
   }

   /**
     * Determines if sorting is ascending or descending.
    * @return boolean
    */
   public boolean isSortedColumnAscending() {
      return ascending;
   }

   /**
    * Set sorted column index (set to -1 if not sorted).
    * @param index
    */
   public void setSortedColumnIndex(int index) {
      sortedIndex = index;
   }

   /**
    * Get sorted column index (set to -1 if not sorted).
    * @return int
    */
   public int getSortedColumnIndex() {
      return sortedIndex;
   }
}
