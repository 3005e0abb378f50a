/*
 * Shows a clause's elements as a table inside a panel supplied by the caller, or a shared
 * placeholder panel when the list is empty. Each call to setClause or setClauseElements clears the
 * container and rebuilds its content. Elements are wrapped as entities, column names are looked up
 * for the resource type, and a new table is placed in a bordered scroll panel. The last table
 * built stays in a field, so getSelectedElements and getTable can read its selection later.
 * Content is added with the BorderLayout CENTER constraint.
 */
package com.caldazo.slm.sla.common.ui.control.resource;

import com.caldazo.gui.application.dv.control.CTDVTable;
import com.caldazo.gui.application.dv.form.CTDVNoDetailsPanel;
import com.caldazo.gui.application.dv.form.CTDVScrollPane;
import com.caldazo.gui.control.table.entity.CTBasicTableEntityModel;
import com.caldazo.gui.control.table.entity.CTEntityTable;
import com.caldazo.gui.control.table.entity.CTEntityTableModel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ClauseElementTableUtil;
import com.caldazo.slm.sla.common.ui.control.resource.dv.ClauseElementEntity;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ScrollPaneConstants;

/**
 * clause elements table visualyzer
 */
public class ClauseElementsView {

	// top level panel to put this control in
	private final CTPanel container;

	// on empty table containt this
	private final CTPanel emptyPanel;

	// we need this to check the selections
	protected CTEntityTable elementsTable = null;

	public ClauseElementsView(CTPanel container) {
		this.container = container;

		// The placeholder is built once here and reused on every call that receives an empty list.
		emptyPanel = new CTPanel(new BorderLayout());
		CTDVNoDetailsPanel panel = new CTDVNoDetailsPanel();
		emptyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(8, 8, 8, 8), BorderFactory
				.createEtchedBorder()));
		emptyPanel.add(panel, BorderLayout.CENTER);

	}

	/**
	 * fills table with clause elements
	 * 
	 * @param resourceType
	 *            type name
	 * @param elements
	 *            clause elements
	 */
	public void setClauseElements(String resourceType,
			List<ClauseElement> elements) {
		// always clean the container
		container.removeAll();

		// add appropriate representation
		if (elements.isEmpty()) {
			// elementsTable is not reset on this path, so getTable still returns the last table
			// built, or null if none was built.
			container.add(getEmptyPanel(), BorderLayout.CENTER);
		} else {
			// convert to entities
			List<ClauseElementEntity> entities = new ArrayList<ClauseElementEntity>(
					elements.size());
			for (ClauseElement element : elements) {
				entities.add(new ClauseElementEntity(element));
			}

			// set up model
			String[] columnNames = ClauseElementTableUtil
					.getColumnNames(resourceType);
			CTEntityTableModel model = new CTBasicTableEntityModel(columnNames,
					entities);

			// set up table and panel
			elementsTable = makeTable(model);
			CTPanel mainPanel = makePanel();

			// slip the table into the container
			container.add(mainPanel, BorderLayout.CENTER);
		}

		// refresh the container
		container.validate();
		container.repaint();
	}

	/**
	 * @return list of selected clause elements
	 */
	public List<ClauseElementEntity> getSelectedElements() {
		// This needs a table from an earlier call with a non-empty list; otherwise elementsTable
		// is null here.
		int[] rowsIndexes = elementsTable.getSelectedRows();
		CTEntityTableModel model = (CTEntityTableModel) elementsTable
				.getModel();
		List<ClauseElementEntity> selectedElements = new ArrayList<ClauseElementEntity>();
		for (int i = 0; i < rowsIndexes.length; i++) {
			selectedElements.add((ClauseElementEntity) model
					.getTableEntityAt(rowsIndexes[i]));
		}
		return selectedElements;
	}

	/**
	 * @param clause
	 *            clause
	 */
	public void setClause(Clause clause) {
		setClauseElements(clause.getResourceType(), clause.getElements());
	}

	protected CTPanel getEmptyPanel() {
		return emptyPanel;
	}

	/**
	 * This reads elementsTable, so it must run after makeTable has assigned the field, as in
	 * setClauseElements. The horizontal scrollbar is never shown, so columns shrink to fit the
	 * width.
	 */
	protected CTPanel makePanel() {
		CTDVScrollPane scrollPane = new CTDVScrollPane(elementsTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		CTPanel panel = new CTPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(8, 8, 8, 8), BorderFactory
				.createEtchedBorder()));
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}

	protected CTEntityTable makeTable(final CTEntityTableModel model) {
		final CTEntityTable table = new CTDVTable(model);
		table.setRowSelectionAllowed(true);
		table.setRowHeight(20);
		// Columns keep their order, which matches the base-type order of the column names, but
		// users can still resize them.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(true);
		return table;
	}

	public CTEntityTable getTable() {
		return elementsTable;
	}
}
