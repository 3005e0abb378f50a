package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.control.table.CTSortHeaderRenderer;
import com.caldazo.gui.control.table.CTSortTableModel;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.control.treetable.CTSortTreeTableManager;

/**
 * Provides access to create the header renderer
 * 
 * 
 */
class DVTreeSortManager extends CTSortTreeTableManager {

	/**
	 * @param table
	 * @param sortModel
	 */
	public DVTreeSortManager(CTBasicTreeTable table, CTSortTableModel sortModel) {
		super(table, sortModel);
	}

	/**
	 * Creates and returns the 'default' instance of the header renderer.
	 * 
	 * @see CTSortTreeTableManager#buildHeaderRenderer()
	 */
	protected CTSortHeaderRenderer buildHeaderRenderer() {
		// Same as DVSortManager but for tree tables, so both kinds of table share one header look.
		return new CTDVTableRenderer(this);
	}
}
