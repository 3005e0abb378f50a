package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.cache.monitor.ClauseElementList;
import com.caldazo.sm.gui.cache.monitor.ResourceCache;
import com.caldazo.sm.gui.cache.monitor.event.ResourceCacheListener;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.util.Trace;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ResourceTreeTable controller which manager the TreeTable which 
 * shows all contract, by providing the right model from cache,
 * based on user's selections.
 * 
 * <p><b>PRE-CONDITION: </b>View <code>refresh()</code> method must
 * be called periodically to do right work.</p>
 * 
 */
public final class ResourceTreeTableController implements ResourceCacheListener {

    /** managed view. */
    private ResourceTreeTable view = null;

    /** view model. */
    private ResourceTreeTableModel model = null;


    /**
     * Creates a new controller.
     * 
     * @param table view.
     * @param model the view model.
     */
    public ResourceTreeTableController(ResourceTreeTable table, ResourceTreeTableModel model) {

        this.view = table;
        this.model = model;
    }


    /**
     * Returns the managed view.
     * 
     * @return the managed view.
     */
    public ResourceTreeTable getView() {

        return view;
    }


    /**
     * Notifies the controller to do clean up (unregister listeners, obtained
     * resources, etc).
     */
    public void cleanup() {

        // unregister for updates.
        ResourceCache.getInstance().unregister(this);

        view.cleanup();
        view = null;
    }


    public void notifyContractLoaded() {

        if (Trace.isDebug2On())
            Trace.debug2("Resource view initializing...");

        // register for cache notifications
        ResourceCache.getInstance().register(this);

        // Initial refresh. Clean & load resource tree for all contracts from cache
        model.reload();
    }


    /**
     * This method notifies that a contract has been deleted. Its function is to delete all Contract nodes from the TreeTable. 
     * 
     * @param contractId
     */
    public void notifySlaDeleted(Long contractId) {
    		this.model.notifySlaDeleted(contractId);
    }

 
    public void notifySlaCreated(Long contractId, ClauseElementList ce) {
    	this.model.notifySlaCreated(contractId, ce.getResources());
    }
    
    
    public void search(StringCriteria criteria, SearchResultSet set) {

        model.search(criteria, set);
    }


	/**
	 * Nodes not in the model yield no path and are ignored; expansion is deferred to a later GUI
	 * pass.
	 */
	public void selectNode(ResourceNode node) {
		TreeNode[] nodes = model.getPathToRoot(node);
		if(nodes != null) {
			TreePath path = new TreePath(nodes);
			view.expandAndShowLater(path);
		}
		
	}
}
