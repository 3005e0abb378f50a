package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.control.table.CTSortHeaderRenderer;
import com.caldazo.gui.control.table.CTSortTableManager;
import com.caldazo.gui.control.table.CTSortTableModel;

import javax.swing.JTable;

/**
 * Provides access to create the header renderer
 */
class DVSortManager extends CTSortTableManager {

	/**
	 * @param table
	 * @param sortModel
	 */
	public DVSortManager(JTable table, CTSortTableModel sortModel) {
		super(table, sortModel);
	}

	/**
	 * Creates and returns the 'default' instance of the header renderer.
	 * 
	 * @see CTSortTableManager#buildHeaderRenderer()
	 */
	protected CTSortHeaderRenderer buildHeaderRenderer() {
		// Called by the base manager to build header renderers; returns the bevelled DV variant.
		return new CTDVTableRenderer(this);
	}
}
