/*
 * Keeps the explorer tree model in step with create, delete and modify notifications from node
 * services. Each handler maps the source object's class name to a service descriptor, which
 * supplies the context names, and pairs them with the keys carried by the notification to find
 * nodes in the tree. Creates insert only under a parent that is already discovered, and deletes
 * remove the matching node. A modify either refreshes the node in place, moves it to a new parent,
 * or inserts it when it is not yet in the tree. Whenever an affected node is selected, the
 * controller is asked to update the detail view.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeCreateContext;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeDeleteContext;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeListener;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeModifyContext;
import com.caldazo.gui.application.explorer.view.CTExplorerTree;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Applies node create, delete and modify notifications to the explorer tree.
 */
final class CTTreeNodeServiceListener implements CTNodeListener{
    
    private final CTTreeController controller;
    
    private CTLogger log = LoggingManager.getLogger(CTTreeNodeServiceListener.class);
    
    protected CTTreeNodeServiceListener(CTTreeController controller){
        this.controller= controller;
    }
    
    public void notifyNodeCreated(Object source,CTNodeCreateContext context){
        CTExplorerMetaData metadata = controller.getMetadata();
        if (context!=null){
            // The source must not be null, since its class name selects the descriptor; a source
            // with no descriptor makes the event be ignored without logging.
            String classname = source.getClass().getName();
            CTNodeServiceDescriptor desc=metadata.getNodeServiceDescriptor(classname);
            if (desc==null)return;
            
            String ctx=desc.getParentContext();
            String nodectx=desc.getNodeContext();
            Object nodekey=context.getKey();
            Object key = context.getParentKey();

            DefaultTreeModel model =controller.getTreeModel();
            CTExplorerNodeBase root = (CTExplorerNodeBase)model.getRoot();
            
            // A create whose node key and context already match a node in the tree is discarded,
            // so a repeated notification adds no duplicate.
            if (nodectx!=null && nodekey!=null){    
                CTExplorerNodeBase base = root.search(nodekey,nodectx);
                if (base!=null){                
                    if (log.isDebug4On()){
                        log.debug4("-------------------------------------");
                        log.debug4("FMK: warning: try to create a node that exists");  
                        log.debug4("FMK: warning: pctx="+ctx+"pkey="+key);
                        log.debug4("FMK: warning: ctx="+nodectx+"key="+nodekey);
                        log.debug4("FMK: discarding the event...");
                        log.debug4("-------------------------------------");
                    }
                    return;
                }
            }
                        
            if (log.isDebug4On()){
                log.debug4("FMK: Node create:"+ctx+" "+key);
            }
            // Both the parent context and the parent key are required, and the node is built only
            // after this check, so an invalid event builds nothing.
            if(ctx!=null & key!=null){
                CTExplorerNodeBase child = context.buildNode();
                CTExplorerNodeBase parent = root.search(key,ctx);
                if (parent!=null && child!=null){
                    // Selection is read before the insert, and the delayed detail update below
                    // fires even when the parent was not discovered and no child was inserted.
                    boolean selected =controller.isCurrentlySelected(parent);
                    // Children are inserted only into a discovered parent; for any other parent
                    // the event is only logged.
                    if(parent.isDiscovered()){
                        metadata.initializeChild(parent,child);
                        // Index 0 puts the new child first unless the parent supports sorting and
                        // computes a position for it.
                        int index=0;
                        if (parent.isSortSupported()){
                            index = parent.getSortedIndexForNewChild(child);
                        }
                        model.insertNodeInto(child,parent,index);
                    }
                    else{                    
                        if (log.isDebug4On()){
                            log.debug4("FMK: ignoring create: parent not discovered.");
                        }
                    }   
                    if (selected)controller.fireDelayDetailViewContextUpdate(parent);
                }
                else {
                    if (log.isDebug4On()){
                        log.debug4("FMK: Node create failed "+key+" "+ctx+" "+child);
                    }
                }    
            }
            else if (log.isDebug4On()){
                log.debug4("FMK: Node create: invalid param:"+ctx+" "+key);
            }        
        }
        else if(log.isDebug4On()){
            log.debug4("FMK: Node create: null context");
        }
    }
    
    public void notifyNodeDeleted(Object source,CTNodeDeleteContext context){
        if (context!=null){
            CTExplorerMetaData metadata = controller.getMetadata();
            String classname = source.getClass().getName();
            CTNodeServiceDescriptor desc=metadata.getNodeServiceDescriptor(classname);
            if (desc==null)return;
            String ctx=desc.getNodeContext();
            Object key = context.getKey();
            if (log.isDebug4On()){
                log.debug4("FMK: Node Delete:"+ctx+" "+key);
            }
            if(ctx!=null & key!=null){
                DefaultTreeModel model = controller.getTreeModel();
                CTExplorerNodeBase root = (CTExplorerNodeBase)model.getRoot();
                CTExplorerNodeBase node = root.search(key,ctx);
                if (node!=null){
                    // The parent is captured before removal because removeNodeFromParent detaches
                    // the node, after which getParent no longer returns it.
                    CTExplorerNodeBase parent =(CTExplorerNodeBase)node.getParent();
                    model.removeNodeFromParent(node);
                    if (controller.isCurrentlySelected(parent)){
                        controller.fireDetailViewContextUpdate(parent);
                    }
                }
                else if (log.isDebug4On()){
                    log.debug4("FMK: Node delete: can't find:"+key+" "+ctx);
                }
            }
            else if (log.isDebug4On()){
                log.debug4("FMK: Node delete: invalid param:"+ctx+" "+key);
            }
        }
        else if (log.isDebug4On()){
            log.debug4("FMK: Node delete: null context");
        }
    }
       
    public void notifyNodeMofified(Object source,CTNodeModifyContext context){  
        if (context!=null){
            CTExplorerMetaData metadata = controller.getMetadata();
            String classname = source.getClass().getName();
            CTNodeServiceDescriptor desc=metadata.getNodeServiceDescriptor(classname);
            if (desc==null)return;
            String ctx=desc.getNodeContext();
            Object key = context.getKey();
            if (log.isDebug4On()){
                log.debug4("FMK: Node modify:"+ctx+" "+key);
            }
            if(ctx!=null & key!=null){
                DefaultTreeModel model = controller.getTreeModel();
                // Unlike create and delete, this handler looks the node up through the controller
                // rather than by searching the root directly.
                CTExplorerNodeBase node = controller.getNode(key,ctx);
                if(node!=null){      
                	// The node is changed first; afterwards the context's parent key is compared
                	// with the key of the parent the node still hangs under.
                	context.modifyNode(node);
                	CTExplorerNodeBase parent =(CTExplorerNodeBase)node.getParent();
                	if(parent!=null){
                		Object ctxpkey = context.getParentKey();
                		Object nodepkey = parent.getKey();
                		if (ctxpkey!=null && nodepkey!=null){
                			// Equal keys mean the node stayed under the same parent and only needs
                			// repainting. Different keys mean it moved: for example, a context
                			// parent key P2 against a current parent key P1 sends the node to
                			// handleNodeMoved.
                			if (ctxpkey.equals(nodepkey)){
                				model.nodeChanged(node);
                				if (controller.isCurrentlySelected(node)){
                					controller.fireDetailViewContextUpdate(node);
                				}
                			}
                			else{
                				handleNodeMoved(context,ctx,node,parent);		
                			}
                		}
                		else{//try to update what is possible to update
                			model.nodeChanged(node);
                			if (controller.isCurrentlySelected(node)){
                				controller.fireDetailViewContextUpdate(node);
                			}
                		}
                	}
                	// This check runs for every node found, including one just moved and the root,
                	// which has no parent.
                	if (node.isLocalContainer()){
                		if (log.isDebug4On()){log.debug4("updated node is a local container...");}
                		handleLocalContainerUpdate(node);
                	}
                	else{
                		if (log.isDebug4On()){log.debug4("Updated node is not a local container");}
                	}               
                }
                else{
                    // A node that is not yet in the tree is treated as a create. It goes under the
                    // parent named by the descriptor's parent context and the context's parent
                    // key, provided that parent exists and is discovered.
                    String pctx=desc.getParentContext();
                    Object pkey=context.getParentKey();
                    if (pctx!=null & pkey!=null){
                        CTExplorerNodeBase tmp=controller.getNode(pkey,pctx);
                        if(tmp!=null){
                            if(tmp.isDiscovered()){
                                CTExplorerNodeBase newNode=context.buildNode();
                                metadata.initializeChild(tmp,newNode);
                                int index=0;
                                if (tmp.isSortSupported()){
                                    index = tmp.getSortedIndexForNewChild(newNode);
                                }
                                model.insertNodeInto(newNode,tmp,index);
                                if(controller.isCurrentlySelected(tmp)){
                                    controller.fireDetailViewContextUpdate(tmp);
                                }
                            }
                        }
                    }
                }
            }
            else if (log.isDebug4On()){
                log.debug4("FMK: Node modify: invalid param:"+ctx+" "+key);
            }
        }
        else if (log.isDebug4On()){
            log.debug4("FMK: Node modify: null context");
        }     
    }   
    
    /**
     * Drops the children of a local container node so that it is discovered again,
     * keeping it expanded if it was.
     * @param node
     */
	private void handleLocalContainerUpdate(CTExplorerNodeBase node) {
		CTExplorerTree tree = (CTExplorerTree) controller.getView();
		DefaultTreeModel model = controller.getTreeModel();
        // The path and the expansion state are read before the children are removed, so the node
        // can be expanded again afterwards.
        TreePath path=new TreePath(model.getPathToRoot(node));
        boolean expanded = tree.isExpanded(path);
        if (log.isDebug4On()){log.debug4("FMK: hanldLocalContainerUpdate:"+node+" exp:"+expanded);}
        // While asksAllowsChildren is false, the model judges leaf status by child count. Turning
        // it back on makes the model judge by allowsChildren, not by the emptied node's zero child
        // count.
        model.setAsksAllowsChildren(false);
        // The root keeps its children; only its discovered flag is cleared.
        if (model.getRoot()!=node){
        	node.removeAllChildren();
        	model.nodeStructureChanged(node);
        }
        // Clearing the flag also makes later creates and moves into this node skip insertion,
        // since they check isDiscovered.
        node.setDiscovered(false);
        model.setAsksAllowsChildren(true);        
        if(expanded)tree.expandPath(path);
	}   
	
	/**
	 * Moves a modified node from its current parent to the parent named by the context.
	 * @param context
	 * @param nodectx
	 * @param node
	 * @param parent current parent of the node
	 */
	private void handleNodeMoved(CTNodeModifyContext context, String nodectx, CTExplorerNodeBase node, CTExplorerNodeBase parent){
		Object parentKey = context.getParentKey();
		// The new parent is looked up under the old parent's local context, so a move is found
		// only when both parents share that context.
		String parentCtx = parent.getLocalContext();
		CTExplorerNodeBase newParent = controller.getNode(parentKey, parentCtx);
		DefaultTreeModel model = controller.getTreeModel();
		// Selection is read while the node is still in the tree, so it can be restored after the
		// node is inserted again.
		boolean nodeSelected = controller.isCurrentlySelected(node);
		model.removeNodeFromParent(node);
		// When the new parent is not found, the node stays removed from the tree.
		if (newParent != null) {
			if (newParent.isDiscovered()) {
				boolean parentSelected = controller.isCurrentlySelected(newParent);
				CTExplorerMetaData metadata = controller.getMetadata();
				metadata.initializeChild(newParent, node);
				int index = 0;
				if (newParent.isSortSupported()){
					index = newParent.getSortedIndexForNewChild(node);
				}
				model.insertNodeInto(node, newParent, index);
				if (parentSelected) {
					controller.fireDetailViewContextUpdate(newParent);
				}
				// A selected node has its selection moved to its new path and scrolled into view,
				// since its old path no longer exists in the model.
				if (nodeSelected) {
					TreePath path = new TreePath(model.getPathToRoot(node));
					CTExplorerTree tree = (CTExplorerTree) controller.getView();
					tree.setSelectionPath(path);
					tree.scrollPathToVisible(path);
					controller.fireDetailViewContextUpdate(node);
				}
			}
			else {
				// An undiscovered new parent does not receive the node; its path is expanded
				// instead, and the node stays detached.
				TreePath path = new TreePath(model.getPathToRoot(newParent));
				CTExplorerTree tree = (CTExplorerTree) controller.getView();
				tree.expandPath(path);
			}
		}
	}	
}
