/*
 * Shows the monitor's SLAs in a tree table, with group nodes per SLA type, customers under them
 * and SLAs as leaves. A double click opens an alarm or KQI detail window. The view registers with
 * the monitor Controller when it is built, and cleanup unregisters it. Additions and removals that
 * arrive on other threads are re-posted to the Swing event thread before they touch the model. An
 * addition ends with refresh to re-sum the cells, and a removal ends by rebuilding the tree
 * structure and expanding it again. Search walks the group nodes, and showSearchResult expands to
 * the leaf that was found.
 */
package com.caldazo.sm.gui.monitor.contract.panel;

import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.desktop.control.CTInternalFrame;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.alarm.AlarmManager;
import com.caldazo.sm.gui.monitor.contract.SlaEntityListener;
import com.caldazo.sm.gui.monitor.contract.cache.ContractTableEntity;
import com.caldazo.sm.gui.monitor.contract.treetable.ContractNode;
import com.caldazo.sm.gui.monitor.contract.treetable.ContractSearchResult;
import com.caldazo.sm.gui.monitor.contract.treetable.ContractTreeTableNode;
import com.caldazo.sm.gui.monitor.contract.treetable.CustomerGroupTreeTableNode;
import com.caldazo.sm.gui.monitor.contract.treetable.CustomerTreeTableNode;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.panel.MonitorPanelController;
import com.caldazo.sm.gui.monitor.panel.find.SearchResult;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;
import com.caldazo.sm.gui.monitor.treetable.TreeTableEntityModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The contract view: a tree of the SLAs of the monitor, by kind of SLA (internal, external, third
 * party) then customer, with the service quality of their aggregate and individual clauses and
 * their alarm count.
 */
public final class ContractPanelController extends MonitorPanelController implements SlaEntityListener {

    public static final String CONTRACT_CATEGORY = "Contract";

    /**
     * The hidden root is keyed by the empty string, and its children are the type groups.
     */
    private final CustomerGroupTreeTableNode root = new CustomerGroupTreeTableNode("");

    private final TreeTableEntityModel model;

    private final CTBasicTreeTable table;

    public ContractPanelController(String identifier) {
        super(new CTScrollPane(), ContractBundle.getUILocalResource().loadString("panel.title"), identifier);
        CTUILocalResource res = ContractBundle.getUILocalResource();
        model = new TreeTableEntityModel(root, new String[] { res.loadString("table.column.contract"),
                res.loadString("table.column.aggregate"), res.loadString("table.column.individual"),
                res.loadString("table.column.alarms") });
        // The tree table goes into the inherited panel, which is the CTScrollPane passed to super;
        // that is why the panel can be cast back to set its viewport.
        table = new CTBasicTreeTable(model);
        table.getTree().setCellRenderer(new MonitorTreeTableRenderer());
        table.getTree().setRootVisible(false);
        table.getTree().setShowsRootHandles(true);
        table.setDefaultRenderer(Object.class, new SeverityCellRenderer());
        ((CTScrollPane) panel).setViewportView(table);
        // Only a left-button double click acts. rowAtPoint gives -1 outside any row, and
        // openKQIDetail ignores that.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
                    openKQIDetail(table.rowAtPoint(event.getPoint()), table.columnAtPoint(event.getPoint()));
                }
            }
        });
        Controller.getCtrl().register(this);
    }

    /**
     * Opens the alarm window of the SLA of the row from the alarms column, else its KQI window:
     * its individual clauses from the individual column, else its aggregate clauses.
     */
    private void openKQIDetail(int row, int column) {
        if (row < 0) {
            return;
        }
        // The row index is used as a tree row, and the last component of its path is the clicked
        // node. Group and customer nodes match neither branch below, so clicking them opens
        // nothing.
        Object node = table.getTree().getPathForRow(row).getLastPathComponent();
        if (node instanceof ContractTreeTableNode
                && table.convertColumnIndexToModel(column) == ContractTableEntity.ALARM_COLUMN) {
            SlaVersion sla = ((ContractTreeTableNode) node).getContractEntity().getContract();
            AlarmManager.startAlarmView(sla.getSlaName(), sla.getCustomer().getName());
        } else if (node instanceof ContractTreeTableNode) {
            // Model column 2 (individual) asks the factory for type 1, and any other column asks
            // for type 0. For example, a double click on the contract name opens the aggregate
            // clauses.
            int type = table.convertColumnIndexToModel(column) == 2 ? 1 : 0;
            DetailPanel detail = DetailDialogFactory.getInstance().getDetailPanel(((ContractTreeTableNode) node).getKey(),
                    type, Context.buildContext(Controller.getCtrl().getApplicationFrame()));
            // The factory may return null, and then no window is selected.
            if (detail != null) {
                ((CTInternalFrame) detail.getInternalFrame()).select();
            }
        }
    }

    public CTBasicTreeTable getTreeTable() {
        return table;
    }

    /**
     * Puts the SLAs under their customer, in the group of their kind.
     */
    public void addSlas(final TableEntity[] entities, final int type, boolean resync) {
        // A call from another thread is replayed on the event thread with resync false; the body
        // never reads resync.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addSlas(entities, type, false);
                }
            });
            return;
        }
        // Groups are found by their localized label table.group.<type>, so two types with the same
        // label share one group.
        String groupName = ContractBundle.getUILocalResource().loadString("table.group." + type);
        // The cast holds for groups made below, since assigning a CustomerGroupTreeTableNode to
        // this variable makes it a subtype of CustomerTreeTableNode.
        CustomerTreeTableNode group = (CustomerTreeTableNode) root.getChildFromKey(groupName);
        if (group == null) {
            group = new CustomerGroupTreeTableNode(groupName);
            // New groups are appended, so groups appear in the order their types first arrive.
            model.insertNodeInto(group, root, root.getChildCount());
        }
        for (int i = 0; i < entities.length; i++) {
            // The array may end in nulls, so empty slots are skipped.
            if (entities[i] == null) {
                continue;
            }
            ContractTableEntity entity = (ContractTableEntity) entities[i];
            SlaVersion sla = entity.getContract();
            CustomerTreeTableNode customer = (CustomerTreeTableNode) group.getChildFromKey(sla.getCustomer()
                    .getName());
            if (customer == null) {
                customer = new CustomerTreeTableNode(sla.getCustomer());
                model.insertNodeInto(customer, group, group.getChildCount());
            }
            // An SLA whose identifier is already under its customer is not added again, so
            // repeated deliveries do not duplicate leaves.
            if (!customer.isChildFromKey(sla.getSlaIdentifier())) {
                model.insertNodeInto(new ContractTreeTableNode(entity), customer, customer.getChildCount());
                // Each customer that gains a leaf is expanded, so the new SLA is visible.
                table.getTree().expandPath(new TreePath(model.getPathToRoot(customer)));
            }
        }
        table.getTree().expandPath(new TreePath(model.getPathToRoot(group)));
        // Re-sums the customer and group cells after the insertions.
        refresh();
    }

    /**
     * Takes the SLAs of the rows away, and the customers and groups left empty.
     */
    public void removeSlas(final ArrayList entities) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    removeSlas(entities);
                }
            });
            return;
        }
        // Rows are matched by SLA identifier, not by the row object.
        ArrayList ids = new ArrayList();
        for (int i = 0; i < entities.size(); i++) {
            ids.add(((ContractTableEntity) entities.get(i)).getContract().getSlaIdentifier());
        }
        root.removeTableEntities(ids);
        // One structure-change event for the whole tree collapses every path, which is why the
        // loop that follows expands again.
        model.nodeStructureChanged(root);
        // getRowCount grows as rows open, so the loop also reaches the rows revealed by earlier
        // expansions and leaves the whole tree open.
        for (int i = 0; i < table.getTree().getRowCount(); i++) {
            table.getTree().expandRow(i);
        }
    }

    public Icon getPanelIcon() {
        // An empty tree shows the icon for severity 6; otherwise it shows the highest severity
        // under the root.
        return SeverityCellRenderer.getIcon(root.getChildCount() == 0 ? 6 : root.getHighestSeverity());
    }

    public void notifyContractLoaded() {
    }

    public void preferenceChanged() {
        refresh();
    }

    /**
     * Sums the cells of the customers and groups again and shows them.
     */
    public void refresh() {
        // validate re-sums the derived cells, and repaint shows them without firing a structure
        // event.
        model.validate();
        table.repaint();
    }

    public SearchResultSet search(StringCriteria criteria) {
        SearchResultSet set = new SearchResultSet(identifier);
        for (int i = 0; i < root.getChildCount(); i++) {
            ((ContractNode) root.getChildAt(i)).search(criteria, set);
        }
        // An empty result is returned as null, so callers must test for null rather than for an
        // empty set.
        return set.getResultList().size() == 0 ? null : set;
    }

    public void showSearchResult(SearchResult result) {
        // The result must be a ContractSearchResult from this view's search, or the cast fails.
        TreePath path = new TreePath(model.getPathToRoot(((ContractSearchResult) result).getTableEntityNode()));
        table.expandAndShowLater(path);
    }

    public void cleanup() {
        // Only unregisters from the Controller; the tree and its nodes are left as they are.
        Controller.getCtrl().unregister(this);
    }
}
