/*
 * Turns a click on a table header into a sort. The clicked view column is mapped to its model
 * index, and if the sort model accepts that column, the shared CTSortTable state is updated and
 * the model is resorted. The constructors taking a sort model install a SortHeaderMotionListener
 * on the header for cursor feedback.
 */
package com.caldazo.gui.control.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * CTHeaderSortListener
 */
public class CTHeaderSortListener extends MouseAdapter {

	private CTSortTable sort;
	private CTSortTableModel sortModel;
	private JTable table;
	
	public CTHeaderSortListener(CTSortHeaderRenderer renderer, JTable table, CTSortTable sort) {
		this.table = table;
		this.sort = sort;
	}
	
	public CTHeaderSortListener(CTSortHeaderRenderer renderer, JTable table, CTSortTable sort, CTSortTableModel sortModel) {
		this(table, sort, sortModel);
	}

	public CTHeaderSortListener(JTable table, CTSortTable sort) {
		this.table = table;
		this.sort = sort;
	}
	
	public CTHeaderSortListener(JTable table, CTSortTable sort, CTSortTableModel sortModel) {
		this.table = table;
		this.sort = sort;
		this.sortModel = sortModel;
		this.table.getTableHeader().addMouseMotionListener(new SortHeaderMotionListener(table, sortModel));
	}	
	
	public void mouseClicked(MouseEvent event) {
		TableColumnModel colModel = table.getColumnModel();
		int index = colModel.getColumnIndexAtX(event.getX());
		int modelIndex = table.convertColumnIndexToModel(index);
		// Taken lazily from the table, so when no sort model was given the table's model must
		// implement CTSortTableModel.
		if (this.sortModel == null) {
			this.sortModel = (CTSortTableModel) table.getModel();
		}
		// if sortable
		if (this.sortModel.isSortable(modelIndex)) {
			// if indexes equals (column already sorted)
			if (modelIndex == this.sort.getSortedColumnIndex()) {
				// Example: if column 2 is sorted ascending, clicking it again sorts it descending.
				// Clicking column 3 instead sorts column 3 in the current direction.
				this.sort.setSortedColumnAscending(! this.sort.isSortedColumnAscending());
			}
			this.sort.setSortedColumnIndex(modelIndex);
			this.sortModel.sortColumn(modelIndex, this.sort.isSortedColumnAscending());
			// Moving column 0 onto itself makes the default column model fire a column-moved
			// event, which repaints the header and rows after the resort.
			table.getColumnModel().moveColumn(0,0);	
		}
	}
	
}
