package com.caldazo.sm.gui.monitor.detail.clausehistorical;

import com.caldazo.sm.gui.monitor.detail.clausehistorical.chart.ClauseHistoricalChart;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.table.ClauseHistoricalTable;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.table.ClauseHistoricalTableModel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the selection of the clause historical chart and table together: a point picked on the
 * chart selects its row, a row selected in the table moves the chart's cross-hairs to its point.
 */
public class ClauseHistoricalListener implements ListSelectionListener {

    private ClauseHistoricalEntitySelectable chart = null;

    private ClauseHistoricalTable table = null;

    /** True while the table selection is set from the chart */
    private boolean selecting = false;

    public ClauseHistoricalListener(ClauseHistoricalChart chart, ClauseHistoricalTable table) {
        this.chart = chart;
        this.table = table;
        chart.addClauseHistoricalListener(this);
        table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Selects the row of the entity in the table.
     */
    public void selectTableEntity(ClauseHistoricalEntity entity) {
        ClauseHistoricalTableModel model = (ClauseHistoricalTableModel) table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Matched by identity, not equals: the row must hold this very entity; with no such
            // row nothing changes.
            if (model.getTableEntityAt(i) == entity) {
                // Set while the chart drives the table, so valueChanged doesn't send the selection
                // back; finally clears it even on failure.
                selecting = true;
                try {
                    table.setRowSelectionInterval(i, i);
                    table.scrollRectToVisible(table.getCellRect(i, 0, true));
                } finally {
                    selecting = false;
                }
                return;
            }
        }
    }

    public void valueChanged(ListSelectionEvent event) {
        // Only a settled selection of exactly one row moves the chart; several rows or none leave
        // it where it is.
        if (selecting || event.getValueIsAdjusting() || table.getSelectedRowCount() != 1)
            return;
        ClauseHistoricalTableModel model = (ClauseHistoricalTableModel) table.getModel();
        chart.selectEntity((ClauseHistoricalEntity) model.getTableEntityAt(table.getSelectedRow()));
    }
}
