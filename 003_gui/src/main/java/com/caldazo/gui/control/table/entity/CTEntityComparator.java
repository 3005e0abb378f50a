package com.caldazo.gui.control.table.entity;

import java.util.Comparator;

/**
 * Orders table entities on the value of one column. Comparable values of the same class are
 * compared with compareTo, others by their text; null values come first.
 */
public class CTEntityComparator implements Comparator {

	private int column;

	private boolean ascending;

	public CTEntityComparator(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public int compare(Object o1, Object o2) {
		// Both arguments must be table entities, or this throws ClassCastException.
		Object v1 = ((CTTableEntity) o1).getValueAt(column);
		Object v2 = ((CTTableEntity) o2).getValueAt(column);
		int result = compareValues(v1, v2);
		// Descending negates the whole result, so nulls come last.
		return ascending ? result : -result;
	}

	/**
	 * Nulls come first. compareTo is used only between values of one class; other pairs are
	 * compared as text, e.g. "10" before "9".
	 */
	static int compareValues(Object v1, Object v2) {
		if (v1 == null) {
			return (v2 == null) ? 0 : -1;
		}
		if (v2 == null) {
			return 1;
		}
		if (v1 instanceof Comparable && v1.getClass().equals(v2.getClass())) {
			return ((Comparable) v1).compareTo(v2);
		}
		return v1.toString().compareTo(v2.toString());
	}
}
