/*
 * Orders TableEntity rows by the Comparable value in one column, ascending or descending. Null
 * values come first when ascending and last when descending.
 */
package com.caldazo.sm.gui.monitor.table;

import java.util.Comparator;

/**
 * Entity (TableEntity) comparator
 * based on one column key, sorting can be descending or ascending.
 *
 */
public final class EntityComparator implements Comparator<TableEntity> {

	private boolean ascending = false;
	private int column = 0;

	public EntityComparator(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(TableEntity entityOne, TableEntity entityTwo) {
		// Values in the chosen column must be Comparable, or the cast throws ClassCastException.
		Comparable compOne = (Comparable) entityOne.getValueAt(column);
		Comparable compTwo = (Comparable) entityTwo.getValueAt(column);
		
		// This identity check also treats two nulls as equal.
		if(compOne == compTwo)
			return 0;
		
		if(compOne != null && compTwo != null) {
			if(ascending)
				return compOne.compareTo(compTwo);
			else
				return compTwo.compareTo(compOne);
		}
		// Example: null against 5 gives -1 when ascending and 1 when descending.
		if(compOne == null && compTwo != null) {
			int retval = true == ascending ? -1 : 1;
			return retval;
		}
		if(compOne != null && compTwo == null) {
			int retval = true == ascending ? 1 : -1;			
			return retval;
		}
	
		return 1;
	}
}
