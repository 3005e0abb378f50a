package com.caldazo.sm.gui.monitor.detail.clausehistorical.table;

import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.control.table.CTSortTableManager;
import com.caldazo.gui.control.table.renderer.CTDateRenderer;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;

import java.util.Date;

import javax.swing.ListSelectionModel;

/**
 * The table of the clause historical window: one row a clause assessment (start, end, KQI value
 * with its level, violation and warning thresholds); a right click opens the analysis popup of
 * the selected row.
 */
public class ClauseHistoricalTable extends CTBasicTable {

    private static final long serialVersionUID = 1L;

    private Context context = null;

    private ClauseHistoricalTableListener listener = null;

    public ClauseHistoricalTable(Context context, ClauseHistoricalTableModel model, Class application) {
        super(model);
        this.context = context;
        // Several rows can be selected, but the chart follows only a single-row selection.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        new CTSortTableManager(this, model);
        setDefaultRenderer(Date.class, new CTDateRenderer(application));
        setDefaultRenderer(SeverityCell.class, new SeverityCellRenderer());
        listener = new ClauseHistoricalTableListener(this);
        addMouseListener(listener);
    }

    /**
     * Shows the entities, one a row.
     */
    public void initialize(ClauseHistoricalEntity[] entities) {
        ((ClauseHistoricalTableModel) getModel()).setEntities(entities);
    }

    /**
     * Removes all rows.
     */
    public void reset() {
        // Selection is cleared first so no selected index points past the emptied model.
        clearSelection();
        ((ClauseHistoricalTableModel) getModel()).setEntities(null);
    }

    /**
     * After cleanup right clicks no longer reach the listener and the table is empty.
     */
    public void cleanup() {
        removeMouseListener(listener);
        reset();
    }

    public Context getContext() {
        return context;
    }
}
