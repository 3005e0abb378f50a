/*
 * Builds the resource view in one pass: a tree-table model over an unnamed root group with a name
 * column and a quality column, its tree table and controller, and the chart controller, placed
 * side by side in a split pane. Other code reaches the two controllers through the getters. The
 * panel itself does not connect the tree's selection to the chart.
 */
package com.caldazo.sm.gui.monitor.resource.panel;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.gui.monitor.resource.chart.ResourceChartController;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceGroupNode;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTable;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTableController;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTableModel;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;

/**
 * The resource view of the monitor's main window: the tree of resource types, resources, SLAs
 * and contracted KQIs on the left, the chart of the selected node on the right.
 */
public class ResourcePanel extends CTPanel {

    private ResourceTreeTableController table = null;

    private ResourceChartController chart = new ResourceChartController();

    public ResourcePanel() {
        super(new BorderLayout());
        // The root is a group node with an empty name, and the tree table hides its root, so the
        // root's children appear as the top-level rows.
        ResourceTreeTableModel model = new ResourceTreeTableModel(new ResourceGroupNode(""), new String[] {
                ResourceBundle.getString("table.column.name"), ResourceBundle.getString("table.column.quality") });
        ResourceTreeTable view = new ResourceTreeTable(model);
        table = new ResourceTreeTableController(view, model);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new CTScrollPane(view), chart.getView());
        // A weight of 0.7 gives the table 70% of any extra width when the split pane grows; e.g.
        // 100 more pixels gives 70 to the table and 30 to the chart.
        split.setResizeWeight(0.7);
        add(split, BorderLayout.CENTER);
    }

    public ResourceTreeTableController getTreeTableController() {
        return table;
    }

    public ResourceChartController getChartController() {
        return chart;
    }
}
