/*
 * Shows one ranked diagnose path in a drilldown tree table. initialize must run before load. It
 * builds a root DrilldownNode from the context's KQI value, accuracy, weight, times and time zone,
 * then builds a nine-column tree table with a shared mouse listener and sorting, and places it in
 * mainPanel. load replaces the root's children with the path nodes and expands everything beneath.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose;

import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownBundle;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownListener;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownSortTableManager;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownTreeTable;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownTreeTableModel;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.tree.TreePath;

/**
 * One ranked path of a diagnosis: the diagnosed KQI value and, below it, the values of the path
 * down to the cause, in the columns of the drilldown window.
 */
public class DiagnosePanel extends DetailPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Source of the root's values, the SLA id given to the listener and the parent frame.
     */
    private Context context = null;

    private DrilldownTreeTable table = null;

    /**
     * Kept so that load can swap the path without rebuilding the table.
     */
    private DrilldownNode root = null;

    public DiagnosePanel(JInternalFrame container, Object identifier, Context context) {
        // 11 matches the diagnose type used by DetailDialogFactory.
        super(container, identifier, 11);
        this.context = context;
        initComponents();
    }

    /**
     * Builds the table, with the diagnosed value as its root.
     */
    public void initialize() {
        // kqiValue is required as a Number; accuracy and weight are optional.
        Number value = (Number) context.getContext("kqiValue");
        Number accuracy = (Number) context.getContext("kqiAccuracy");
        Double weight = (Double) context.getContext("weightValue");
        // The root gets node type 0, and a missing accuracy becomes 0.
        root = new DrilldownNode(context.getKQIModel(), context.getResourceType(),
                (String[]) context.getContext("resourceNames"), context.getRollupLevel(),
                new Double(value.doubleValue()), context.getContext("snapshotId"), 0,
                new Float(accuracy == null ? 0 : accuracy.floatValue()));
        // A missing weight becomes NaN, not 0, so it can be told apart from a real zero weight.
        root.setWeight(weight == null ? Double.NaN : weight.doubleValue());
        root.setStartTime((Date) context.getContext("kqiStartTime"));
        root.setEndTime((Date) context.getContext("kqiEndTime"));
        root.setTimeZone((Integer) context.getContext("timeZoneId"));
        // Nine headers in column order; column 0 is widened to 250 below.
        DrilldownTreeTableModel model = new DrilldownTreeTableModel(root, new String[] {
                DrilldownBundle.getString("table.column.kqi"), DrilldownBundle.getString("table.column.resource"),
                DrilldownBundle.getString("table.column.value"), DrilldownBundle.getString("table.column.weight"),
                DrilldownBundle.getString("table.column.unit"), DrilldownBundle.getString("table.column.weightunit"),
                DrilldownBundle.getString("table.column.accuracy"), DrilldownBundle.getString("table.column.starttime"),
                DrilldownBundle.getString("table.column.endtime") });
        // The context must hold a CTApplicationFrame under parentFrame; its application's class
        // goes to the table.
        CTApplicationFrame parent = (CTApplicationFrame) context.getContext("parentFrame");
        table = new DrilldownTreeTable(model, parent.getApplication().getClass());
        // One listener serves both clicks and mouse motion.
        DrilldownListener listener = new DrilldownListener(table, context.getContext("slaId"), context);
        table.addMouseListener(listener);
        table.addMouseMotionListener(listener);
        new DrilldownSortTableManager(table, model);
        table.getColumnModel().getColumn(0).setPreferredWidth(250);
        CTTableScrollPane scroll = new CTTableScrollPane(table);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        mainPanel.add(scroll, BorderLayout.CENTER);
    }

    /**
     * Shows a path: its nodes (each with its children) below the diagnosed value, all expanded.
     */
    public void load(List nodes) {
        DrilldownTreeTableModel model = (DrilldownTreeTableModel) table.getTreeTableEntityModel();
        // Clearing first keeps repeated loads from piling up paths; a null list leaves only the
        // root.
        root.removeAll();
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            // Inserting at index i keeps the service's order of the path nodes.
            root.insertFiltered((DrilldownNode) nodes.get(i), i);
        }
        // Announced before expanding, so the tree knows the new children.
        model.nodeStructureChanged(root);
        // No depth limit here: the whole path is already loaded, so every level is opened.
        expandAll(new TreePath(root), root);
    }

    private void expandAll(TreePath path, DrilldownNode node) {
        table.getTree().expandPath(path);
        for (int i = 0; i < node.getChildCount(); i++) {
            DrilldownNode child = (DrilldownNode) node.getChildAt(i);
            expandAll(path.pathByAddingChild(child), child);
        }
    }

    public DrilldownTreeTable getTable() {
        return table;
    }
}
