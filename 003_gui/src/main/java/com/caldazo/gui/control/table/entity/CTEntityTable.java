package com.caldazo.gui.control.table.entity;

import com.caldazo.gui.control.table.CTBasicTable;

/**
 * Themed table whose model holds table entities.
 */
public class CTEntityTable extends CTBasicTable {

	public CTEntityTable() {
		super();
	}

	/**
	 * Only entity models are taken, so each row can be read back as its entity.
	 */
	public CTEntityTable(CTEntityTableModel model) {
		super(model);
	}
}
