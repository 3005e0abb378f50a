package com.caldazo.gui.control.table;

import java.util.Comparator;
import java.util.Vector;

/**
 * Orders the row vectors of a DefaultTableModel on one column. Comparable values of the same
 * class are compared with compareTo, others by their text; null values come first.
 */
public class CTColumnComparator implements Comparator {

	private int column;

	private boolean ascending;

	public CTColumnComparator(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public int compare(Object o1, Object o2) {
		Object v1 = ((Vector) o1).get(column);
		Object v2 = ((Vector) o2).get(column);
		int result;
		if (v1 == null) {
			result = (v2 == null) ? 0 : -1;
		} else if (v2 == null) {
			result = 1;
		} else if (v1 instanceof Comparable && v1.getClass().equals(v2.getClass())) {
			result = ((Comparable) v1).compareTo(v2);
		} else {
			result = v1.toString().compareTo(v2.toString());
		}
		// Descending negates the whole result, so nulls come last.
		return ascending ? result : -result;
	}
}
