package com.caldazo.sm.gui.monitor.detail.drilldown.treetable;

import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterHandler;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTreeTableEntityModel;

import java.util.Date;

/**
 * Model of the drilldown tree table: DrilldownNodes, shown as the clause filter lets them.
 */
public class DrilldownTreeTableModel extends FilteredTreeTableEntityModel implements ClauseFilterHandler {

    private static final long serialVersionUID = 1L;

    public DrilldownTreeTableModel(Object root, String[] names) {
        super(root, names);
    }

    public Class getColumnClass(int column) {
        // Start and end report Date so the table uses its date renderer for them. The indices come
        // from DrilldownNode.
        if (column == DrilldownNode.START_IDX || column == DrilldownNode.END_IDX) {
            return Date.class;
        }
        return super.getColumnClass(column);
    }

    /**
     * Shows the nodes again as the changed filter lets them.
     */
    public void filterModelUpdated() {
        // Filters first, then reports the whole tree changed from the root, since any node may
        // have been shown or hidden.
        filterTree();
        nodeStructureChanged(root);
    }
}
