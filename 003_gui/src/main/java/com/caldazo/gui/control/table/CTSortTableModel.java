/*
 * Lets a table model say which columns can be sorted and perform the sort.
 */
package com.caldazo.gui.control.table;

/**
 * CTSortTableModel
 */
public interface CTSortTableModel {
	
	public boolean isSortable(int col);
	
	public void sortColumn(int col, boolean ascending);

};
