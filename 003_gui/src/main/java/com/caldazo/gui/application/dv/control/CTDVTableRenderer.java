package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.table.CTSortHeaderRenderer;
import com.caldazo.gui.control.table.CTSortTable;

/**
 * Header renderer for a table
 */
class CTDVTableRenderer extends CTSortHeaderRenderer {

	/**
	 * @param sort
	 */
	public CTDVTableRenderer(CTSortTable sort) {
		// Header cells get a small bevel border in place of the inherited one.
		super(sort);

		// set the default border
		setBorder(new CTSmallBevelBorder(0, 1));
	}
}
