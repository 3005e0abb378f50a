package com.caldazo.gui.control.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Plain cell renderer: the value's text, left-aligned, with no row stripes; a null value shows
 * as an empty cell.
 */
public class CTNLObjectCellRenderer extends DefaultTableCellRenderer {

	public CTNLObjectCellRenderer() {
		super();
		setHorizontalAlignment(LEFT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// super sets the selection colours and the focus border.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// A leading space keeps the text off the left edge. This replaces the text set by super.
		setText(value == null ? "" : " " + value.toString());
		return this;
	}
}
