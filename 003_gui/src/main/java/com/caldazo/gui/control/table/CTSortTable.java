/*
 * Sort state that a header listener reads and flips: the sorted model column and its direction.
 */
package com.caldazo.gui.control.table;

public interface CTSortTable {
	
	public int getSortedColumnIndex();
	public boolean isSortedColumnAscending();
	public void setSortedColumnIndex(int index);
	public void setSortedColumnAscending(boolean ascending);
	
};
