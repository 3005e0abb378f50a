package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.application.dv.DVTheme;
import com.caldazo.gui.control.table.CTSortTableModel;
import com.caldazo.gui.control.table.CTTheme;
import com.caldazo.gui.control.table.entity.CTEntityTable;
import com.caldazo.gui.control.table.entity.CTEntityTableModel;

import javax.swing.table.TableModel;

/**
 * Specialization of CTEntityTable for Detailview
 * It will just set size and add header renderer
 */
public class CTDVTable extends CTEntityTable {

	public CTDVTable() {
		super();
		initComponent();
	}

	/**
	 * Rows are sized before the model is set, so a sort model gets its sort manager through
	 * setModel below.
	 */
	public CTDVTable(CTEntityTableModel model) {
		super();
		initComponent();

		setModel(model);
	}

	/**
	 * Initialise component
	 */
	protected void initComponent() {
		// set default height of rows
		setRowHeight(18);
	}

	/**
	 * Adapt renderers to theme
	 */
	public void addRenderer(CTTheme theme) {
		// The DV theme is applied after the base renderers are added so its settings take effect
		// last.
		super.addRenderer(theme);

		// adapt the theme
		DVTheme.initTableTheme(theme);
	}

	/**
	 * Manage rendering of the interface
	 */
	public void setModel(TableModel model) {
		// Each call with a sort model creates a new DVSortManager, which supplies the DV header
		// renderer.
		super.setModel(model);

		// If model is a sort model, create sort manager
		if (model instanceof CTSortTableModel) {
			new DVSortManager(this, (CTSortTableModel) model);
		}
	}
}
