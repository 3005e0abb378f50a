package com.caldazo.gui.control.table.entity;

import javax.swing.table.TableModel;

/**
 * Table model whose rows are table entities.
 */
public interface CTEntityTableModel extends TableModel {

	/**
	 * @return the entity of the given row
	 */
	public Object getTableEntityAt(int rowIndex);
}
