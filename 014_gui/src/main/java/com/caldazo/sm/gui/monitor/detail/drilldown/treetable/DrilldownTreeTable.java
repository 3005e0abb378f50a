package com.caldazo.sm.gui.monitor.detail.drilldown.treetable;

import com.caldazo.gui.control.table.renderer.CTDateRenderer;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.control.treetable.CTTreeTableEntityModel;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;

import java.util.Date;

/**
 * Tree table of a drilldown: the values a KQI value was computed from, level by level. Dates are
 * shown in the time zone policy of the application.
 */
public class DrilldownTreeTable extends CTBasicTreeTable {

    private static final long serialVersionUID = 1L;

    public DrilldownTreeTable(DrilldownTreeTableModel model, Class application) {
        super(model);
        // The tree column uses the monitor renderer. Every other column uses the severity
        // renderer, except columns the model reports as Date, which are formatted for the
        // application class given.
        getTree().setCellRenderer(new MonitorTreeTableRenderer());
        setDefaultRenderer(Object.class, new SeverityCellRenderer());
        setDefaultRenderer(Date.class, new CTDateRenderer(application));
    }

    /**
     * Narrows the return type so callers need no cast.
     */
    public DrilldownTreeTableModel getTreeTableEntityModel() {
        return (DrilldownTreeTableModel) entityModel;
    }

    /**
     * The drilldown window installs its own sort manager (DrilldownSortTableManager).
     */
    protected void buildSortTableManager(CTTreeTableEntityModel model) {
    }

    /**
     * Drops the nodes of the table.
     */
    public void cleanup() {
        getTreeTableEntityModel().removeAll();
    }
}
