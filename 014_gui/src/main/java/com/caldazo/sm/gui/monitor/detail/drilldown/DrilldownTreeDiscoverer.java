/*
 * Lazily fills a drilldown tree table. As a tree expansion listener, it reacts to the first
 * expansion of a node that has no loaded children and is not marked as a database leaf. expand
 * tells the registered CTAsyncTreeListeners that loading has started and fetches the children from
 * DrilldownTreeFactory on a CTTreeSwingWorker. When the worker finishes, it inserts them into the
 * table's model, refilters, expands the requested depth and reports success or the loading
 * exception to the same listeners. The dbLeaf flag on the nodes is what stops nodes already known
 * to be childless from being loaded again.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown;

import com.caldazo.gui.control.tree.async.CTAsyncTreeListener;
import com.caldazo.gui.control.tree.async.util.CTTreeSwingWorker;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownTreeTable;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownTreeTableModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * Loads the children of a drilldown node in the background (DrilldownTreeFactory) when it is
 * expanded the first time, adds them to the table and tells its listeners how it went.
 */
public class DrilldownTreeDiscoverer implements TreeExpansionListener {

    /**
     * Its tree table model receives the loaded children, and its tree is expanded once they are
     * in.
     */
    private DrilldownTreeTable table = null;

    /**
     * Told of each load's start, end or failure, in registration order.
     */
    private List listeners = new ArrayList();

    public DrilldownTreeDiscoverer(DrilldownTreeTable table) {
        this.table = table;
    }

    /**
     * The contains check drops a second registration, so each listener hears an event once.
     */
    public void register(CTAsyncTreeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A node without children that may have some gets them from the drilldown service.
     */
    public void treeExpanded(TreeExpansionEvent event) {
        Object last = event.getPath().getLastPathComponent();
        if (last instanceof DrilldownNode) {
            DrilldownNode node = (DrilldownNode) last;
            // Counting unfiltered children keeps a node whose children are only hidden by the
            // filter from being loaded again; dbLeaf covers nodes already found childless.
            if (node.getUnfilteredChildCount() == 0 && !node.isDbLeaf()) {
                // Depth 1 means that only the expanded node itself is opened after loading.
                expand(event.getPath(), node, 1);
            }
        }
    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }

    /**
     * Loads the children of the node, then expands it and its descendants down to levels below
     * it (at least the node itself).
     */
    public void expand(final TreePath path, final DrilldownNode node, final int levels) {
        // Listeners are told before the worker starts, on the calling thread.
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((CTAsyncTreeListener) it.next()).treeNodeExpanding(node);
        }
        CTTreeSwingWorker worker = new CTTreeSwingWorker() {
            protected Object construct() throws Exception {
                return DrilldownTreeFactory.getInstance().createChildren(node);
            }

            protected void finished() {
                try {
                    // get() hands back what construct returned; a failure there arrives as the
                    // InvocationTargetException caught below.
                    List children = (List) get();
                    DrilldownTreeTableModel model = (DrilldownTreeTableModel) table.getTreeTableEntityModel();
                    if (children == null || children.isEmpty()) {
                        // Marked so that later expansions of this node skip the service.
                        node.setDbLeaf(true);
                    } else {
                        for (int i = 0; i < children.size(); i++) {
                            DrilldownNode child = (DrilldownNode) children.get(i);
                            // The service returns whole subtrees, so descendants are marked before
                            // insertion.
                            markLeaves(child);
                            // Appending at the unfiltered count keeps the service's order: an
                            // empty node gets its children at 0, 1, 2.
                            model.insertNodeInto(child, node, node.getUnfilteredChildCount());
                        }
                    }
                    // The current filter is applied to the new nodes before the structure change
                    // is announced.
                    model.filterTree();
                    model.nodeStructureChanged(node);
                    // For a node at level 3, levels 1 gives last level 3 (the node only) and
                    // levels 2 gives 4 (its children too); levels of 0 or less count as 1.
                    expandLevels(path, node, node.getNodeLevelInTree() + Math.max(levels, 1) - 1);
                    for (Iterator it = listeners.iterator(); it.hasNext();) {
                        ((CTAsyncTreeListener) it.next()).treeNodeExpanded(node);
                    }
                } catch (InvocationTargetException e) {
                    // Listeners get the cause that construct threw, not its wrapper.
                    for (Iterator it = listeners.iterator(); it.hasNext();) {
                        ((CTAsyncTreeListener) it.next()).expandingException(e.getTargetException(), node);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
            }
        };
        // expand returns at once; the result comes through finished.
        worker.start();
    }

    /**
     * The service gives the whole tree below a value: what it gave no children has none.
     */
    private void markLeaves(DrilldownNode node) {
        // A node the service gave no children has none, so it is marked and never queried.
        if (node.getUnfilteredChildCount() == 0) {
            node.setDbLeaf(true);
        }
        for (Iterator it = node.getUnfilteredChildren().iterator(); it.hasNext();) {
            markLeaves((DrilldownNode) it.next());
        }
    }

    private void expandLevels(TreePath path, DrilldownNode node, int lastLevel) {
        // Recursion stops below the last level; nodes on it are still expanded.
        if (node.getNodeLevelInTree() > lastLevel) {
            return;
        }
        table.getTree().expandPath(path);
        // Walks getChildCount rather than the unfiltered count, so only the children shown are
        // expanded.
        for (int i = 0; i < node.getChildCount(); i++) {
            DrilldownNode child = (DrilldownNode) node.getChildAt(i);
            expandLevels(path.pathByAddingChild(child), child, lastLevel);
        }
    }
}
