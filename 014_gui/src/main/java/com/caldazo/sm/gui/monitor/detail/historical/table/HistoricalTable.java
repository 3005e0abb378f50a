package com.caldazo.sm.gui.monitor.detail.historical.table;

import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.control.table.CTSortTableManager;
import com.caldazo.gui.control.table.renderer.CTDateRenderer;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;

import java.util.Date;

import javax.swing.ListSelectionModel;

/**
 * The table of the historical window: one row a KQI value (start, end, value with its severity,
 * weight, accuracy); a right click opens the analysis popup of the selected row.
 */
public class HistoricalTable extends CTBasicTable {

    private static final long serialVersionUID = 1L;

    private Context context = null;

    private HistoricalTableListener listener = null;

    /**
     * The application is passed only to the date renderer.
     */
    public HistoricalTable(Context context, HistoricalTableModel model, Class application) {
        super(model);
        this.context = context;
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        new CTSortTableManager(this, model);
        setDefaultRenderer(Date.class, new CTDateRenderer(application));
        setDefaultRenderer(SeverityCell.class, new SeverityCellRenderer());
        // The listener is kept in a field so cleanup can remove the same instance.
        listener = new HistoricalTableListener(this);
        addMouseListener(listener);
    }

    /**
     * Shows the entities, one a row.
     */
    public void initialize(HistoricalEntity[] entities) {
        ((HistoricalTableModel) getModel()).setEntities(entities);
    }

    /**
     * Removes all rows.
     */
    public void reset() {
        // The selection is cleared before the rows go, so it never points past the emptied model.
        clearSelection();
        ((HistoricalTableModel) getModel()).setEntities(null);
    }

    /**
     * Stops the right-click handling and empties the rows.
     */
    public void cleanup() {
        removeMouseListener(listener);
        reset();
    }

    public Context getContext() {
        return context;
    }
}
