/*
 * A tree table for detail views that applies DV theme settings to the renderer theme and installs
 * a DV tree sort manager for sorting.
 */
package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.control.table.CTTheme;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.control.treetable.CTTreeTableEntityModel;

public class CTDVTreeTable extends CTBasicTreeTable {

	/**
	 * @param model
	 */
	public CTDVTreeTable(CTTreeTableEntityModel model) {
		super(model);
	}

	/**
	 * Adapte renderers to theme
	 */
	public void addRenderer(CTTheme theme) {
		// The parent installs its renderers first, so DVTheme adjusts the theme after them.
		super.addRenderer(theme);

		// adapt the theme
		DVTheme.initTableTheme(theme);
	}

	/**
	 * Create Treesort table manager
	 */
	protected void buildSortTableManager(CTTreeTableEntityModel model) {
		new DVTreeSortManager(this, model);
	}
}
