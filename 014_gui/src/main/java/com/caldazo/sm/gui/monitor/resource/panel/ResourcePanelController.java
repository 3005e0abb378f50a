package com.caldazo.sm.gui.monitor.resource.panel;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.sm.gui.monitor.panel.MonitorPanelController;
import com.caldazo.sm.gui.monitor.panel.find.SearchResult;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.resource.chart.ResourceChartController;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceNode;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceSearchResult;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTableController;

import javax.swing.Icon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Controller encharged of managing all model and presentation model for one <strong>Resource</strong> panel.
 * 
 */
public final class ResourcePanelController extends MonitorPanelController {

    /**
     * Category name passed to the base controller; it identifies this panel kind among monitor
     * panels.
     */
    public static final String RESOURCE_CATEGORY = "Resource";

    private ResourceChartController chart = null;
    private ResourceTreeTableController table = null;
    
    private Icon clearIcon = CTIcon.getIcon("icon.clear");
    private Icon indIcon = CTIcon.getIcon("icon.indeterminate");
    private Icon majorIcon = CTIcon.getIcon("icon.major");
    private Icon minorIcon = CTIcon.getIcon("icon.minor");
    
    
    
    /**
     * Creates a new controller of resource panel.
     * 
     * @param identifier the identifier of controller.
     * @param panel the graphical component.
     */
    public ResourcePanelController(String identifier, ResourcePanel panel) {

        super(panel, RESOURCE_CATEGORY, identifier);
    }

    /**
     * Sets the chart controller attached to this one.
     * 
     * @param ctrl the chart controller.
     */
    public void setChartController(ResourceChartController ctrl) {

        this.chart = ctrl;
    }
    
    /**
     * Panel icon mirrors the severity of the tree root, so it needs the tree table controller set
     * first; before setTreeTableController this throws.
     */
    public Icon getPanelIcon() {
    	Object tmp = table.getView().getTreeTableEntityModel().getRoot();
    	int sev = ((ResourceNode)tmp).getValue().getSeverity();
    	
    	return getSeverityIcon(sev);
    	
    }
    
    /**
     * Severity codes 1 and 2 share the major icon, 3 and 4 share the minor icon, 5 is clear and 6
     * indeterminate; 0 or any other code gives no icon.
     */
    private Icon getSeverityIcon(int severity) {
    	switch (severity) {
    	case 1:
    		return majorIcon;
    	case 2:
    		return majorIcon;
    	case 3:
    		return minorIcon;
    	case 4:
    		return minorIcon;
    	case 5:
    		return clearIcon;
    	case 6:
    		return indIcon;
    	default:
    		return null;
    	}
    }

    /**
     * Sets the masterTable controller attached to this one.
     * 
     * @param ctrl the masterTable controller.
     */
    public void setTreeTableController(ResourceTreeTableController ctrl) {

        this.table = ctrl;

        // Every call adds another selection listener to the same tree, so calling this twice makes
        // the chart update twice per selection.
        ResourceTreeTableListener tsl = new ResourceTreeTableListener();

        table.getView().getTree().addTreeSelectionListener(tsl);
    }
    
    /**
     * Notifies that a new contract version is available for SLA:
     * <ul>
     * <li>registers cache listeners</li>
     * </ul>
     */
    public void notifyContractLoaded() {

        // Delegates so the tree table registers with the resource cache and reloads its model.
        table.notifyContractLoaded();
    }
    
    /**
     * Cleans up to enable garbage collection.
     */
    public void cleanup() {

        // The table is nulled after cleanup, so any later refresh, search or icon request on this
        // controller throws.
        super.cleanup();

        table.cleanup();
        table = null;
    }

    public void preferenceChanged() {

    }

    public void refresh() {

        /* @function refresh (ResourcePanelController)
         * When resource table notifies re-draw time, notify to 
         * resourcePanel to refresh gui.
         */

        // Refresh tree table
        table.getView().refresh();
        
        // Refresh chart
        TreePath path = table.getView().getTree().getSelectionPath();
        ResourceNode node = null;
        
        // With no selection the chart is still updated with a null node, which clears it rather
        // than keeping stale data.
        if (path != null) {
            // The selected node is revalidated first so the chart shows severity counts recomputed
            // from its current children.
            node = (ResourceNode)path.getLastPathComponent();
            
            // validate current selected node.
            node.validate();
        }

        if (chart != null) {
            chart.updateChart(node);
        }
    }

    public SearchResultSet search(StringCriteria criteria) {

        // Results carry this controller so a chosen result can be routed back to selectNode.
        ResourceResultSet set = new ResourceResultSet(this.identifier);
        set.setController(this);

        table.search(criteria, set);

        // shows set only if results found.
        if (set.getResultList().size() != 0) {
            return set;
        }

        return null;
    }

    /**
     * Selects and shows the row of the node the result was found in.
     */
    public void showSearchResult(SearchResult result) {

        selectNode(((ResourceSearchResult) result).getContextNode());
    }
    
    /**
     * <code>ResourceTreeTableListener</code> responsible to
     * update resources table eventually.
     */
    private class ResourceTreeTableListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent event) {

        /* @function valueChanged (ResourceTreeTableListener)
         * Changing selection in resources table updates the chart.
         */

            if (event != null) {
                // The lead path, not the full selection, decides what the chart shows; a cleared
                // selection passes null.
                TreePath path = event.getNewLeadSelectionPath();

                ResourceNode node = null;
                if (path != null) {
                    node = (ResourceNode)path.getLastPathComponent();
                }
                
                if (chart != null) {
                    chart.updateChart(node);
                }
            }
            
        }
    }

	public void selectNode(ResourceNode node) {

		this.table.selectNode(node);
		
	}

}
