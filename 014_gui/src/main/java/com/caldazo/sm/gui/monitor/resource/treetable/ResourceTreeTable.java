package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;
import com.caldazo.sm.gui.monitor.treetable.TreeTableEntityModel;

import javax.swing.tree.TreePath;

/**
 * The tree table of the resource view: resource types, resources, SLAs and their contracted
 * KQIs, with the service quality of each.
 */
public class ResourceTreeTable extends CTBasicTreeTable {

    private static final long serialVersionUID = 1L;

    public ResourceTreeTable(ResourceTreeTableModel model) {
        super(model);
        getTree().setCellRenderer(new MonitorTreeTableRenderer());
        // The root is hidden but handles are shown, so the resource types appear as top-level rows
        // that can be expanded.
        getTree().setRootVisible(false);
        getTree().setShowsRootHandles(true);
        setDefaultRenderer(Object.class, new SeverityCellRenderer());
        addMouseListener(new ResourceTableListener(this));
    }

    /**
     * Sums the cells of the nodes again and shows them, the resource types always.
     */
    public void refresh() {
        ((TreeTableEntityModel) getTreeTableEntityModel()).validate();
        // The hidden root is expanded again after validate, so the resource types stay visible
        // after the model is summed again.
        getTree().expandPath(new TreePath(getTreeTableEntityModel().getRoot()));
        repaint();
    }

    /**
     * Removes every node from the model.
     */
    public void cleanup() {
        ((TreeTableEntityModel) getTreeTableEntityModel()).removeAll();
    }
}
