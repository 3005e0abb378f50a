/*
 * Builds a single-column panel whose clause and clause-element updates are all passed on to a
 * ClauseElementsView, which is constructed with this panel and does the actual work.
 */
package com.caldazo.slm.sla.common.ui.control.resource.dv;

import com.caldazo.gui.application.dv.form.CTDVPanel;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.ui.control.resource.ClauseElementsView;

import java.awt.GridLayout;
import java.util.List;

public class ClauseResourcesPanel extends CTDVPanel {

	private static final long						serialVersionUID	= 1L;
	private final ClauseElementsView					delegate			= new ClauseElementsView(this);

	public ClauseResourcesPanel() {
		// Zero rows with one column lets GridLayout grow a row for each added component, so
		// children stack vertically.
		setLayout(new GridLayout(0,1));
	}
	
	public void setClauseElements(String resourceType, List<ClauseElement> elements) {
		delegate.setClauseElements(resourceType, elements);
	}

	
	public void setClause(Clause clause) {
		delegate.setClause(clause);
	}
	
	
}
