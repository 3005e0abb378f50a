/*
 * Builds a two-column, single-selection table for services, with header text looked up from the
 * service UI resource bundle and every cell drawn by one shared object renderer.
 */
package com.caldazo.gui.service.status.table;

import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.control.table.renderer.CTNLObjectCellRenderer;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Table for the Services window
 * 
 */
public class ServiceStatusTable extends CTTable {

	public ServiceStatusTable() {
		super();
		initialise();
	}

	protected void initialise() {
		// The keys are resolved in array order, so the header order follows this array: name
		// first, then status.
		String[] columns = { "gui.service.name", "gui.service.status" };

		CTUILocalResource local = ServiceLocalResource.getUILocalResource();

		String[] localColumns = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			localColumns[i] = local.loadString(columns[i]);
		}

		CTBasicTableModel tableModel = new CTBasicTableModel(localColumns);
		super.setModel(tableModel);
		super.setRowHeight(20);
		super.getTableHeader().setReorderingAllowed(false);

		// Column 1 exists only because the two-column model was set just above. Capping the status
		// column at 150 pixels leaves the remaining width to the name column.
		TableColumn tableColumn = super.getColumnModel().getColumn(1);
		tableColumn.setPreferredWidth(150);
		tableColumn.setMaxWidth(150);
		super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		super.setDefaultRenderer(Object.class, new CTNLObjectCellRenderer());
	}
}
