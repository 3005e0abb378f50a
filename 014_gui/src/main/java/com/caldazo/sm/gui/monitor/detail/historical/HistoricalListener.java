package com.caldazo.sm.gui.monitor.detail.historical;

import com.caldazo.sm.gui.monitor.detail.historical.chart.HistoricalChart;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.historical.table.HistoricalTable;
import com.caldazo.sm.gui.monitor.detail.historical.table.HistoricalTableModel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the selection of the historical chart and table together: a point picked on the chart
 * selects its row, a row selected in the table moves the chart's cross-hairs to its point.
 */
public class HistoricalListener implements ListSelectionListener {

    private HistoricalEntitySelectable chart = null;

    private HistoricalTable table = null;

    /** True while the table selection is set from the chart */
    private boolean selecting = false;

    public HistoricalListener(HistoricalChart chart, HistoricalTable table) {
        this.chart = chart;
        this.table = table;
        chart.addHistoricalListener(this);
        table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Selects the row of the entity in the table.
     */
    public void selectTableEntity(HistoricalEntity entity) {
        HistoricalTableModel model = (HistoricalTableModel) table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Matched by identity, not equals. If nothing matches, the selection is left as it is.
            if (model.getTableEntityAt(i) == entity) {
                // The flag keeps valueChanged from sending this selection back to the chart. The
                // finally clears it even if selecting throws.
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
        // Ignores selections made from the chart, changes still in progress, and empty or
        // multi-row selections.
        if (selecting || event.getValueIsAdjusting() || table.getSelectedRowCount() != 1)
            return;
        HistoricalTableModel model = (HistoricalTableModel) table.getModel();
        chart.selectEntity((HistoricalEntity) model.getTableEntityAt(table.getSelectedRow()));
    }
}
