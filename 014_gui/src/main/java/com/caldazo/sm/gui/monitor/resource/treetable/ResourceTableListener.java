/*
 * Handles mouse events on the resource tree table. A right press on the single selected row whose
 * Name cell holds a contracted KQI node opens a popup menu. The menu holds report, KQI model,
 * historical and drilldown items, all built from one shared Context. A left double click on a
 * contract row splits that contract's clause elements into aggregate and individual lists and
 * hands both to a scoped KQI dialog. The Context is filled in a fixed order: clause element data
 * first, then SLA and customer names from the contract cache, then report validation.
 */
package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.contract.cache.ContractTableEntity;
import com.caldazo.sm.gui.monitor.contract.cache.MonitorContractCache;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseMenuItem;
import com.caldazo.sm.gui.monitor.detail.historical.menu.HistoricalMenu;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.detail.monitoring.dialog.ScopedKQIDialog;
import com.caldazo.sm.gui.monitor.report.config.ReportGUIMenuItem;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class manages the ResourceTable mouse events. More specifically, the RightClick event. Its function is to
 * display the applicable pop-up menus.
 */
final class ResourceTableListener extends MouseAdapter {

    /** the resource tree table listened to. */
    private ResourceTreeTable table = null;

    /**
     * ResourceTableListener constructor.
     * @param table
     */
    public ResourceTableListener(ResourceTreeTable table) {

        super();

        /* @function (ResourceTableListener)
         * Constructs the ResourceTableListener
         * based on the parameter received.
         */


        this.table = table;

    }

    /**
     * Mouse event that pops up the right-click menu.
     * @param event
     */
    public void mousePressed(MouseEvent event) {

        // The index comes from the table's current selection, not from the pressed point. A value
        // of -1 means nothing is selected, so no menu opens.
        if (this.table != null) {
            int index = this.table.getSelectedRow();
            if (index > -1) {
                if (SwingUtilities.isRightMouseButton(event)) {
                    handleRightClick(index, event);
                }
            }
        }
    }


    /**
     * A double click on an SLA under a resource opens the scoped clause window of the SLA with
     * its aggregate and individual clause elements on that resource.
     */
    public void mouseClicked(MouseEvent event) {
        int row = this.table.rowAtPoint(event.getPoint());
        // rowAtPoint gives -1 below the last row. Only a left double click on a real row goes on.
        if (row < 0 || !SwingUtilities.isLeftMouseButton(event) || event.getClickCount() != 2) {
            return;
        }
        Object node = this.table.getTree().getPathForRow(row).getLastPathComponent();
        // Double clicks on group, resource or KQI rows do nothing.
        if (node instanceof ContractNode) {
            ContractNode contract = (ContractNode) node;
            List aggregate = new ArrayList();
            List individual = new ArrayList();
            // Each child of a contract node is cast to ContractedKQINode. For example, children
            // with aggregate, individual and aggregate models give two aggregate elements and one
            // individual element.
            for (int i = 0; i < contract.getChildCount(); i++) {
                SlaClauseElement element = ((ContractedKQINode) contract.getChildAt(i)).getContractedKQI();
                if (element.getModel().isAggregate()) {
                    aggregate.add(element);
                } else {
                    individual.add(element);
                }
            }
            ScopedKQIDialog dialog = (ScopedKQIDialog) DetailDialogFactory.getInstance().getDetailPanel(
                    contract.getIdentifier(), 14, Context.buildContext(Controller.getCtrl().getApplicationFrame()));
            // When the factory returns no dialog, the collected lists are dropped and nothing is
            // shown.
            if (dialog != null) {
                dialog.setIndividualClauseElements(individual);
                dialog.setAggregationClauseElements(aggregate);
                // The name joins the contract node's text, which is its SLA name, with the parent
                // node's text.
                dialog.setName(contract + " " + contract.getParent());
                dialog.getInternalFrame().select();
            }
        }
    }

    private void handleRightClick(int index, MouseEvent event) {

        // get selected row and column bounds

        Rectangle rect = this.table.getCellRect(index, 0, true);
        // The cell in column 0 is used only for its vertical span, which is the same for every
        // cell in the row.
        double min = rect.getMinY();
        double max = rect.getMaxY();
        double current = event.getY();

        // check selected rows in table
        int rowCount = this.table.getSelectedRowCount();
        // No menu opens when several rows are selected.
        if (rowCount != 1) {
            return;
        }

        // Allow Right-Click only in selected row boundaries
        if ((current < min) || (current > max)) {
            // A press outside the selected row is ignored. For example, if the row spans y 40 to
            // 56, a press at y 60 opens no menu.
            return;
        } else {

            // handle right click in name column

            int indexColumn = this.table.getColumnModel().getColumnIndex("Name");
            // The column is found by its identifier "Name". Swing's getColumnIndex throws
            // IllegalArgumentException when no such column exists.
            Object cell = this.table.getValueAt(index, indexColumn);

            // Only contracted KQI rows get a menu.
            if (cell instanceof ContractedKQINode) {

                ContractedKQINode node = (ContractedKQINode)cell;
                JPopupMenu menu = new JPopupMenu();

                Context context = Context.buildContext(Controller.getCtrl().getApplicationFrame());
                // Report validation runs after the clause element, SLA name and customer name are
                // in the context, so the report menu sees all of them.
                Context.initialize(node.getContractedKQI(), context);
                initializeContext(context, node.getContractId());
                ReportContext.validate(context);

                // context menu
                menu.add(new ReportMenu(context));

                // menu item to launch GUI configuration of a node for Report
				menu.add(new ReportGUIMenuItem(node.getContractedKQI().getModel()));

                menu.addSeparator();

                // insert first item.
                menu.add(new KQIModelMenuItem(context));

                // add historical menu (if contract resource on event)
                if ((context.getContext("resourceNames") != null)) {
                    // Historical and snapshot items appear only when the clause element set
                    // resource names in the context.
                    menu.addSeparator();
                    menu.add(new HistoricalMenu(context, false));
                    
                    addSnapshotMenuItem(menu, node, context);
                } 
                
                // The menu opens at the press point, in table coordinates.
                menu.show(this.table, event.getX(), event.getY());
                
            }
        }
    }

    private Context initializeContext(Context context, Object contractId) {

        // If the contract is missing from the cache, the context gets no SLA or customer name, and
        // the same object is returned either way.
        ContractTableEntity entity = MonitorContractCache.getInstance().getContractTableEntity(contractId);

        if (entity != null) {

            SlaVersion contract = entity.getContract();

            String contractName = contract.getSlaName();
            String customerName = contract.getCustomer().getName();

            context.setContext("NameOfSLA", contractName);
            context.setContext("customerName", customerName);
        }

        return context;
    }

    private void addSnapshotMenuItem(JPopupMenu menu, ContractedKQINode node, Context ctx) {

        Object contractId = node.getContractId();

        ContractTableEntity contractEntity = MonitorContractCache.getInstance().getContractTableEntity(contractId);
        
        // Drilldown and diagnose need a cached contract and a KQI model that has drilldown at the
        // element's rollup level.
        if ((contractEntity != null) && node.isHasDrilldown()) {
            SlaVersion version = contractEntity.getContract();
            ctx.setContext("slaId", version.getSlaIdentifier());
            // The version id is boxed as a Long and the KQI value as a Double so they can be
            // stored as context objects.
            ctx.setContext("slaVersionId", new Long(version.getVersionIdentifier()));

            double tmp = node.getContractedKQI().getValue();
            ctx.setContext("kqiValue", new Double(tmp));

            menu.add(new DrilldownMenuItem(ctx));
            menu.add(new DiagnoseMenuItem(ctx));
        }
    }


}
