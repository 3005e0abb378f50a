/*
 * Runs child discovery for explorer tree nodes one at a time, in request order. discoverNode
 * queues an ExplorerQuery and starts a TreeWorker only if the queue was empty. The worker asks the
 * node's discovery service for children, and its finished callback passes them to nodesDiscovered,
 * which hands them to the controller, drops the query and starts the new head. Cancelling only
 * marks a query, which stays queued until it is processed. A discovery failure clears the whole
 * queue before the error is reported.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.explorer.conf.CTExplorerConfig;
import com.caldazo.gui.application.explorer.tree.spi.CTDiscoveryService;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.spi.CTServiceManager;
import com.caldazo.gui.control.tree.async.util.CTTreeSwingWorker;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

/**
 * Process discovery for tree
 */
final class CTTreeDiscoverer{
    
    /** <code>ExplorerQuery</code> in progress */
    private List pendingQueries = new Vector();
    
    /** Tree controller */
    private CTTreeController controller=null;
    
    /** 
     * Constructor
     * @param ctrl tree controller
     */
    protected CTTreeDiscoverer(CTTreeController ctrl){
        controller=ctrl;
    }
    
    /**
     * Check if there is pending query for this node.
     * @param node
     */
    private boolean isQueryPendingForNode(CTExplorerNodeBase node){
        // Cancelled queries are skipped, so a node that has only a cancelled entry can be queued
        // again and then has two entries.
        for(int i=0;i<pendingQueries.size();i++){
            ExplorerQuery query = (ExplorerQuery)pendingQueries.get(i);
            if(query.getNode()==node && !query.isCancel()) return true;
        }
        return false;
    }
    
    /**
     * Cancel the last pending discovery for this node.
     * @param node
     */
    protected void cancelDiscovery(CTExplorerNodeBase node){
        // Scans from the end so the newest live query for the node is the one marked; the
        // tree-state check below runs only if no such query was found.
        for(int i=pendingQueries.size()-1;i>=0 ;i--){
            ExplorerQuery query = (ExplorerQuery)pendingQueries.get(i);
            if(query.getNode()==node && !query.isCancel()){
                query.cancel();
                return;
            }
        }
        controller.checkTreeState();
    }
    
    /**
     * There is no more than maxPendingQuery in pending mode.
     */
    protected boolean isDiscoveryAvailable(){
        // The count includes the running head and cancelled entries not yet removed; with a
        // configured maximum of 5 and 5 entries queued, this returns false.
        int max = CTExplorerConfig.getConfig().getMaxQueryPending();
        return (pendingQueries.size() < max);
    }
    
    /**
     * Start a discovery for this node.
     * @param node
     */
    protected void discoverNode(CTExplorerNodeBase node){
        String clname = node.getClass().getName();
        String service=controller.getMetadata().getDiscoveryService(clname);
        if (service!=null){
            controller.checkTreeState();
            if(!isQueryPendingForNode(node)){
                pendingQueries.add(new ExplorerQuery(node));
                // A size of 1 means the queue was empty and nothing is running, so this query
                // starts now; otherwise nodesDiscovered reaches it later. With A running, queuing
                // B makes the size 2, and B starts once A finishes.
                if(pendingQueries.size()==1)discoverNext();
            }
        }
    }    
    
    protected boolean hasPendingQuery(){
       return (pendingQueries.size()!=0);
    }

    /**
     * Start a discovery. Attention start the first 
     * pending discovery.
     */
    private void discoverNext(){
        controller.checkTreeState();
        if(pendingQueries.size()!=0){
            ExplorerQuery query = (ExplorerQuery)pendingQueries.get(0);
            // A cancelled head query starts no worker; it is reported as finished and removed so
            // the next query runs.
            if(!query.isCancel()){
                TreeWorker worker = new TreeWorker(query);
                worker.start();
            }
            else{
                nodesDiscovered(query,null);
            }
        }
    }
 
    /**
     * Notify discovery finished.
     */
    protected void nodesDiscovered(ExplorerQuery query,CTExplorerNodeBase[] children){
        CTExplorerNodeBase source=query.getNode();
        // A query cancelled while its worker ran has the worker's children discarded.
        if(!query.isCancel()){
            controller.setChildrenForNode(source,children);
        }
        else{
            controller.setChildrenForNode(source,null);
        }
        controller.notifyTreeNodeExpanded(source);
        // Removal must come before discoverNext, which starts whatever is at the head; otherwise
        // this same query would run again.
        pendingQueries.remove(query);
        discoverNext();
    }  
    
    protected void notifyDiscoveryException(Throwable ex,ExplorerQuery query){
        CTExplorerNodeBase node = query.getNode();
        // Every queued query is dropped, not only the failed one, so discoverNext then starts
        // nothing.
        pendingQueries.clear();
        controller.notifyTreeNodeException(ex,node);
        discoverNext();
    }
 
    /**
     * Inner thread discovery class
     */
    private final class TreeWorker extends CTTreeSwingWorker{
        
        private ExplorerQuery query=null;
        private CTDiscoveryService service=null;
        private Object context=null;
        
        protected TreeWorker(ExplorerQuery query){
            this.query=query;
            CTExplorerNodeBase node = query.getNode();
            CTServiceManager manager = CTServiceManager.getInstance();
            String nodeClass = node.getClass().getName();
            String serviceName= controller.getMetadata().getDiscoveryService(nodeClass);
            if (serviceName!=null){
                service=(CTDiscoveryService)manager.getService(serviceName);          
            }
            // The node's data is captured now and is passed to the service later by construct.
            this.context = node.getData();
        }
        
        public long getTimeout(){
            if (service==null){
                return 1;
            }else{
                return service.getTimeOut();
            }
        }
        
        public Object construct() throws Exception{
            if (service!=null){
                return service.getChildren(context);
            }
            else{
                // An empty array rather than null, so finished reports a normal discovery with no
                // children.
                return new CTExplorerNodeBase[0];
            }
        }
        public void finished()  {  
            try{
                CTExplorerNodeBase[] children = (CTExplorerNodeBase[])get();
                nodesDiscovered(query,children);
            }
            catch(InvocationTargetException ex){
                // The cause is unwrapped so that the service's own exception, not the wrapper,
                // reaches the controller.
                Throwable err = ex.getTargetException();
                notifyDiscoveryException(err,query);
            }
            catch(InterruptedException ex){
                notifyDiscoveryException(ex,query);
            }
        } 
    }
}
