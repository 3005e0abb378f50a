/*
 * A DefaultTableModel in which every column reports sortable. Rows are reordered in place by
 * sorting its data vector with a CTColumnComparator built for the column and direction.
 */
package com.caldazo.gui.control.table;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * CTDefaultSortTableModel
 */
public class CTDefaultSortTableModel extends DefaultTableModel implements CTSortTableModel {

	public CTDefaultSortTableModel() {
		super();
	}

	public CTDefaultSortTableModel(int rows, int cols) {
		super(rows, cols);
	}

	public CTDefaultSortTableModel(Object[][] data, Object[] names) {
		super(data, names);
	}

	public CTDefaultSortTableModel(Object[] names, int rows) {
		super(names, rows);
	}

	public CTDefaultSortTableModel(Vector names, int rows) {
		super(names, rows);
	}

	public CTDefaultSortTableModel(Vector data, Vector names) {
		super(data, names);
	}
	
	public boolean isSortable(int col) {
		return true;
	}

	/**
	 * No model event is fired here; CTHeaderSortListener repaints after this call by moving column
	 * 0 onto itself.
	 */
	public void sortColumn(int col, boolean ascending) {
		Collections.sort(getDataVector(), new CTColumnComparator(col, ascending));
	}
}
