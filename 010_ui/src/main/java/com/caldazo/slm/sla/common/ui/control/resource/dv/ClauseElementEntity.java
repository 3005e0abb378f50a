/*
 * Adapts one clause element to a table row, with each column showing the name of one of the
 * element's resources.
 */
package com.caldazo.slm.sla.common.ui.control.resource.dv;

import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;

/**
 * Table entity wrapping a clause element
 */
public class ClauseElementEntity implements CTTableEntity {

	protected ClauseElement element;

	public ClauseElementEntity(ClauseElement element) {
		this.element = element;
	}

	public Object getValueAt(int column) {
		// Column n reads getResources()[n], so a column index past the end of the resource array
		// throws ArrayIndexOutOfBoundsException.
		return element.getResources()[column].getName();
	}

	/**
	 * @return Returns the	element.
	 */
	public ClauseElement getClauseElement() {
		return element;
	}
}
