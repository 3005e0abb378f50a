/*
 * Keeps one pie chart whose dataset is refilled for each node shown. The constructor builds the
 * chart over an empty dataset and gives each state label its colour. updateChart clears the
 * dataset, adds a slice for each state with a positive count and titles the chart with the node.
 * Colours are keyed by the localized label text, so both places must take the same strings from
 * ResourceBundle.
 */
package com.caldazo.sm.gui.monitor.resource.chart;

import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceNode;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceNodeValue;

import java.awt.Color;

import javax.swing.JComponent;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The chart of the resource view: the clauses of the node selected in the tree, by state.
 */
public final class ResourceChartController {

    /**
     * KEYS and COLORS are parallel arrays: label i gets colour i. Both must keep the same length
     * and order, and the counts array in updateChart follows the same order.
     */
    private static final String[] KEYS = { "chart.violation", "chart.warning", "chart.indeterminate", "chart.clear" };

    private static final Color[] COLORS = { Color.RED, Color.ORANGE, Color.GRAY, Color.GREEN };

    private DefaultPieDataset dataset = new DefaultPieDataset();

    private JFreeChart chart = null;

    private ChartPanel view = null;

    public ResourceChartController() {
        chart = ChartFactory.createPieChart(ResourceBundle.getString("chart.title"), dataset, true, true, false);
        PiePlot plot = (PiePlot) chart.getPlot();
        for (int i = 0; i < KEYS.length; i++) {
            // Paint is keyed by the section's label text, so slices added later under the same
            // localized string get this colour.
            plot.setSectionPaint(ResourceBundle.getString(KEYS[i]), COLORS[i]);
        }
        view = new ChartPanel(chart);
    }

    public JComponent getView() {
        return view;
    }

    /**
     * Shows the counts of the node (none for null).
     */
    public void updateChart(ResourceNode node) {
        // Clearing first means a null node leaves an empty pie under the default title.
        dataset.clear();
        if (node == null) {
            chart.setTitle(ResourceBundle.getString("chart.title"));
            return;
        }
        ResourceNodeValue value = node.getValue();
        // Same order as KEYS: violation, warning, indeterminate, then the ok count shown under the
        // clear label.
        int[] counts = { value.getViolation(), value.getWarning(), value.getIndeterminate(), value.getOk() };
        for (int i = 0; i < KEYS.length; i++) {
            // Zero counts get no slice; e.g. counts {0, 2, 0, 5} give two slices, warning 2 and
            // clear 5.
            if (counts[i] > 0) {
                dataset.setValue(ResourceBundle.getString(KEYS[i]), counts[i]);
            }
        }
        chart.setTitle(node.toString());
    }
}
