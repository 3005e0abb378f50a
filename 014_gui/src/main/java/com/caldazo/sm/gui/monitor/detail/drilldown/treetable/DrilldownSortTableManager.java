package com.caldazo.sm.gui.monitor.detail.drilldown.treetable;

import com.caldazo.gui.control.treetable.CTSortTreeTableManager;

/**
 * Sorts the drilldown tree table on a click in its header.
 */
public class DrilldownSortTableManager extends CTSortTreeTableManager {

    /**
     * Adds nothing to its superclass. DrilldownTreeTable builds no sort manager, so sorting rests
     * on this one alone.
     */
    public DrilldownSortTableManager(DrilldownTreeTable table, DrilldownTreeTableModel model) {
        super(table, model);
    }
}
