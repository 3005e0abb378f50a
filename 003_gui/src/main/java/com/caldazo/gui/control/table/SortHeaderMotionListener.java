/*
 * On each mouse move, sets the table header's cursor to a hand over columns the sort model reports
 * sortable, and back to the default elsewhere. The view column under the pointer is first
 * converted to its model index, so reordered columns still ask about the right data.
 */
package com.caldazo.gui.control.table;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

/**
 * SortHeaderMotionListener
 * This class changes the header cursor depending on whether
 * the column under the mouse is sortable.
 */
public class SortHeaderMotionListener extends MouseInputAdapter {

	protected JTable table;
	protected CTSortTableModel sortModel;
	protected JTableHeader header;
	
	public SortHeaderMotionListener(JTable table, CTSortTableModel sortModel) {
		super();
		this.table = table;
		this.sortModel = sortModel;
		this.header = table.getTableHeader();
	}
	
	public void mouseMoved(MouseEvent event) {
		int idx = this.table.getColumnModel().getColumnIndexAtX(event.getX());
		int model = this.table.convertColumnIndexToModel(idx);
		int type = this.table.getTableHeader().getCursor().getType();
		// Only default, wait and hand cursors are considered; any other cursor, such as a resize
		// cursor set by the header, is left alone.
		switch (type) {
		case Cursor.DEFAULT_CURSOR:
		case Cursor.WAIT_CURSOR:
			if (this.sortModel.isSortable(model))
				this.header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		case Cursor.HAND_CURSOR:
			if (!this.sortModel.isSortable(model))
				this.header.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		default:
			break;
		}
	}
	
}
