/*
 * Renders the cells of a table whose model is a CTEntityTableModel. It looks up the entity behind
 * each row and, when that entity is a CTDomainEntity, adds its icon in column 0 and its
 * description as the tooltip of every cell; other tables get plain default rendering.
 */
package com.caldazo.gui.application.domain.view;

import com.caldazo.gui.application.domain.spi.CTDomainEntity;
import com.caldazo.gui.control.table.entity.CTEntityTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a row of a domain list: the entity's icon beside the cell text, the entity's
 * description as tooltip.
 */
class CustomCellRenderer extends DefaultTableCellRenderer {

  public CustomCellRenderer() {
    super();
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // hasFocus is passed as false, so no focus border is ever drawn on these cells.
    super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
    // One component renders every cell, so the icon and tooltip are cleared first; otherwise a row
    // without a domain entity would keep the previous row's values.
    setIcon(null);
    setToolTipText(null);
    if (table.getModel() instanceof CTEntityTableModel) {
      // The view row is converted to a model row so that sorting or filtering of the table does
      // not pick the wrong entity.
      Object entity = ((CTEntityTableModel) table.getModel()).getTableEntityAt(table.convertRowIndexToModel(row));
      if (entity instanceof CTDomainEntity) {
        CTDomainEntity domainEntity = (CTDomainEntity) entity;
        if (column == 0) {
          setIcon(domainEntity.getIcon());
        }
        setToolTipText(domainEntity.getDescription());
      }
    }
    return this;
  }
}
