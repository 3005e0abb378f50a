/*
 * Entity table styled as a plain list, with no grid lines, no cell spacing and fixed 20-pixel
 * rows.
 */
package com.caldazo.gui.application.domain.view;

import com.caldazo.gui.control.table.entity.CTEntityTable;
import com.caldazo.gui.control.table.entity.CTEntityTableModel;

import java.awt.Dimension;

/**
 * CTDomainTable
 */
class CTDomainTable extends CTEntityTable {
  protected CTDomainTable(CTEntityTableModel model) {
    super(model);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setRowHeight(20);
    setIntercellSpacing(new Dimension(0,0));

    // JTable falls back to the Object.class renderer for any column class that has no renderer of
    // its own.
    setDefaultRenderer(Object.class,new CustomCellRenderer());
  }


  protected void initDefaultRenderers() {

  }


}
