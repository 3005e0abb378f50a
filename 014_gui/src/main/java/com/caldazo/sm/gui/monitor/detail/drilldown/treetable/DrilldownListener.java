/*
 * Drives right-click menus and hover tooltips for a drilldown tree table. A right press on a table
 * that has a selected row reads the tree's selected node and copies the constructor's parent
 * context into a fresh one. It fills that context from the node's KQI and time window, then shows
 * a popup with KQI model, resource, report and historical items. Mouse movement maps the pointer
 * to a tree row and sets the table tooltip from that node's aggregation algorithm or rollup level.
 * The one popup instance is shared across clicks and emptied before each rebuild.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.treetable;

import com.caldazo.sm.gui.cache.monitor.KQI;
import com.caldazo.sm.gui.cache.monitor.KQIManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.contract.cache.ContractTableEntity;
import com.caldazo.sm.gui.monitor.contract.cache.MonitorContractCache;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownBundle;
import com.caldazo.sm.gui.monitor.detail.historical.menu.HistoricalMenu;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.detail.resource.ResourceMenuItem;
import com.caldazo.sm.gui.monitor.report.config.ReportGUIMenuItem;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Drilldown mouse listener: handles right-click popup menus
 *
 */
public final class DrilldownListener extends MouseAdapter
                                     implements MouseMotionListener {
    /**
     * Reused for every right-click; handleRightClick calls removeAll first so items from an
     * earlier click never pile up.
     */
    private JPopupMenu menu = new JPopupMenu();
    private DrilldownTreeTable table = null;
    private Object contractId = null;
    /**
     * Base context for every popup; each right-click builds its own context from it with
     * Context.buildContext.
     */
    private Context parentContext = null;

    public DrilldownListener(DrilldownTreeTable table, Object contractID, Context context) {
        this.table = table;
        this.contractId = contractID;
        this.parentContext = context;
    }

    public void mousePressed(MouseEvent me) {
        // The menu targets the tree's current selection, not the clicked point, so a right-click
        // does nothing unless some row is already selected and selection is allowed.
        if ((table != null) && table.getRowSelectionAllowed()) {
            int index = table.getSelectedRow();

            if (index > -1) {
                if (SwingUtilities.isRightMouseButton(me)) {
                    handleRightClick(me);
                }
            }
        }
    }

    /**
     * Looks up the contract's table entity in the monitor cache and, when found, stores SLA name,
     * customer name, SLA id and version id under fixed keys; if the cache has no entity the
     * context comes back unchanged.
     */
    private Context initializeContext(Context context, Object contractId) {
        ContractTableEntity entity = (ContractTableEntity)MonitorContractCache.getInstance().getContractTableEntity(contractId);
        if (entity!=null) {
            SlaVersion c = entity.getContract();
            String contractName = c.getSlaName();
            String customerName = c.getCustomer().getName();
            context.setContext("NameOfSLA", contractName);
            context.setContext("customerName", customerName);
            context.setContext("slaId", c.getSlaIdentifier());
            context.setContext("slaVersionId", new Long(c.getVersionIdentifier()));
        } 
        return context;
    }

    private void handleRightClick(MouseEvent me) {
        // Uses the tree selection path, which mousePressed only reaches after checking that a row
        // is selected.
        TreePath path = table.getTree().getSelectionPath();        
        Object res = path.getLastPathComponent();
        menu.removeAll();

        if (Trace.isDebug1On()) {
          Trace.debug1("Drilldown parent context:"+parentContext.toStringDebug());
        }
        // Fresh context per click, so entries set below for one node do not carry over to the next
        // popup.
        Context context = Context.buildContext(parentContext);
        if (res instanceof DrilldownNode) {
            final DrilldownNode node = (DrilldownNode) res;
            
            //build KQI
            KQI kqi = KQIManager.getInstance().getKQI(node.getModel(), new ResourceStringWrap(node.resourceNames), node.getResourceType(), node.getRollupLevel());
            // The KQI is resolved from the node's model, resource names, resource type and rollup
            // level, and seeds the context that every menu item below reads.
            Context.initialize(kqi, context);            
            // Both times must be present; otherwise both keys are removed, so the menus see either
            // a full time window or none.
            if (node.getEndTime() != null && node.getStartTime() != null){
            	context.setContext("kqiEndTime", node.getEndTime());
            	context.setContext("kqiStartTime", node.getStartTime());
            } else {
            	context.removeContext("kqiEndTime");
            	context.removeContext("kqiStartTime");
            }

            // KQI model and resource items, and later the historical menu, are added only when the
            // context carries resource names.
            if (context.getContext("resourceNames") != null) {
                menu.add(new KQIModelMenuItem(context));                
                menu.add(new ResourceMenuItem(context));
                menu.addSeparator();                    
            }

            // The report context is validated before the report menus are built from it.
            ReportContext.validate(context); 
            menu.add(new ReportGUIMenuItem(kqi.getKQIModel()));
            menu.add(new ReportMenu(context));
            if (context.getContext("resourceNames") != null) {
                menu.addSeparator();            
                menu.add(new HistoricalMenu(context, false));
            }            
            menu.show(table, me.getX(), me.getY());        
        }
    }
    public void mouseDragged(MouseEvent e) {        
    }
    /**
     * When the pointer is off every tree row the path is null and the method returns early,
     * leaving the previous tooltip in place.
     */
    public void mouseMoved(MouseEvent me) {
        int row = table.rowAtPoint(me.getPoint());
        
        TreePath path = table.getTree().getPathForRow(row);
        
        if (null==path) {
            return;
        }
        
        Object lastPathComponent = path.getLastPathComponent();
        
        if (null==lastPathComponent) {
            return;
        }
        
        if (lastPathComponent instanceof DrilldownNode) {
            final DrilldownNode node = (DrilldownNode) lastPathComponent;
            
            // An aggregation node whose algorithm is set shows that algorithm and returns; one
            // without an algorithm falls through to the generic tooltip below.
            if (!node.isKQINode()) {
                if (node.isResourceAggregationNode()) {
                   if (node.getResourceAggregationAlgorithm()!=null) {
                       table.setToolTipText(MessageFormat.format(DrilldownBundle.getString("table.resource_aggregation_algorithm.tooltip.text"), 
                                            new Object[] {node.getResourceAggregationAlgorithm()}));
                       return;
                   }
                } else if (node.isTemporalAggregationNode()) {
                   if (node.getTemporalAggregationAlgorithm()!=null) {
                       table.setToolTipText(MessageFormat.format(DrilldownBundle.getString("table.temporal_aggregation_algorithm.tooltip.text"), 
                                            new Object[] {node.getTemporalAggregationAlgorithm()}));
                       return;
                   }
                }                
            }
            
            // Cleared first so a tooltip from another row or column does not stay visible.
            table.setToolTipText(null);
            int column = table.columnAtPoint(me.getPoint());
            String userLabel = node.getRollupLevel().getDisplayLabel();
            // For example, hovering the resource names column (index 1) of a node whose rollup
            // level has a display label shows the rollup caption followed by that label.
            if ((column == DrilldownNode.RESOURCE_NAMES) && userLabel != null){
              table.setToolTipText(DrilldownBundle.getString("table.column.rollup")+" "+userLabel);
            }
        }
    }
}
