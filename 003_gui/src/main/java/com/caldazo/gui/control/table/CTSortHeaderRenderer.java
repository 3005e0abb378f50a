/*
 * Header cell renderer that takes its colours and font from the table header and shows the value's
 * text. On the column whose model index equals the sort column of the given CTSortTable, it adds
 * an up arrow when the sort is ascending and a down arrow otherwise.
 */
package com.caldazo.gui.control.table;

import com.caldazo.gui.control.CTIcon;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer showing an up or down arrow on the column the table is sorted on.
 */
public class CTSortHeaderRenderer extends DefaultTableCellRenderer {

	protected CTSortTable sort;

	public CTSortHeaderRenderer(CTSortTable sort) {
		super();
		this.sort = sort;
		setHorizontalAlignment(CENTER);
		// The text sits left of the arrow icon, and the border comes from the look and feel's
		// table header cell border.
		setHorizontalTextPosition(LEFT);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		setText(value == null ? "" : value.toString());

		// The column is mapped to its model index, so the arrow stays on the sorted column after
		// columns are dragged; with a null table the view index is used as it is.
		int modelIndex = (table == null) ? column : table.convertColumnIndexToModel(column);
		if (modelIndex == sort.getSortedColumnIndex()) {
			setIcon(CTIcon.getIcon(sort.isSortedColumnAscending() ? CTIcon.UP : CTIcon.DOWN));
		} else {
			// The same component renders every header cell, so the icon must be cleared on
			// unsorted columns.
			setIcon(null);
		}
		return this;
	}
}
