package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;

/**
 * The tree table of the SQM panel: KQI categories and their KQIs with resource type and
 * resources.
 */
public class SQMTreeTable extends CTBasicTreeTable {

	private static final long serialVersionUID = 1L;

	public SQMTreeTable(SQMTreeTableModel model) {
		super(model);
		// The first column's nodes are drawn by the monitor's tree renderer.
		getTree().setCellRenderer(new MonitorTreeTableRenderer());
		// Root handles let the categories be expanded and collapsed.
		getTree().setShowsRootHandles(true);
		addMouseListener(new SQMTreeTableListener(this));
	}
}
