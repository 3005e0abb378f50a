package com.caldazo.gui.control.table.entity;

/**
 * One row of an entity table.
 */
public interface CTTableEntity {

	/**
	 * @return the value shown in the given column
	 */
	public Object getValueAt(int column);
}
