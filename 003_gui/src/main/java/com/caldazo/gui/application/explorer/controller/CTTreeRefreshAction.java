/*
 * Refresh action for the explorer tree. When triggered, it reloads the lead-selected node, and it
 * is enabled only while exactly one explorer node is the current UI context. A CTDefaultRootNode
 * is reloaded and rediscovered through the controller; any other explorer node has its children
 * dropped and its discovered flag cleared.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.action.ContextualAction;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.explorer.view.CTExplorerTree;
import com.caldazo.gui.context.UIContextChangeEvent;
import com.caldazo.gui.context.UIContextChangeManager;
import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.log.spi.CTLogger;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class CTTreeRefreshAction extends ContextualAction{


	private CTLogger log= CTToolkit.getLogger();
	
    private CTTreeController controller=null;
    
    protected CTTreeRefreshAction(CTTreeController controller){
        super("gui/application/explorer/TreeAction","refresh"); 
        this.controller = controller;
    }
    
    /**
     * Reloads the selected node, or the root node, and rediscovers it.
     */
    public void actionPerformed(ActionEvent evt){
        CTExplorerTree tree = (CTExplorerTree)controller.getView();
        TreePath path = tree.getLeadSelectionPath();
        if (path!=null){
            Object last = path.getLastPathComponent();
            // The CTDefaultRootNode test comes first, so such a root takes the reload path even if
            // it also matches the general node branch; a refresh while it is loading does nothing.
            if (last != null && last instanceof CTDefaultRootNode){
                CTDefaultRootNode root = (CTDefaultRootNode)last;
                if(!root.isLoading()){
                    root.load();
                    controller.discoverRootNode();
                }
            }
            else if(last != null && last instanceof CTExplorerNodeBase){
                boolean expanded = tree.isExpanded(path);
                DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                CTExplorerNodeBase node = (CTExplorerNodeBase)last;
                if (log.isDebug4On()){log.debug4("FMK: refresh tree node:"+node);}
                model.setAsksAllowsChildren(false);
                // The model root is emptied one child at a time through the model so that each
                // removal is reported. childCount is read once because it shrinks as children go:
                // three children mean three removals of index 0.
                if (model.getRoot()==node){
                    int childCount = node.getChildCount();
                    for(int i=0;i<childCount;i++){
                        model.removeNodeFromParent((MutableTreeNode)node.getChildAt(0));
                    }
                }
                else{
                    node.removeAllChildren();
                    model.nodeStructureChanged(node);
                }
                node.setDiscovered(false);
                model.setAsksAllowsChildren(true);        
                if(expanded)tree.expandPath(path);
                // The detail view is updated at once, not through the delayed update used when a
                // node is created.
                controller.fireDetailViewContextUpdate(node);
            }
        }
    } 
    
    public void contextChange(UIContextChangeEvent evt){
        UIContextualNode[] nodes = evt.getUIContextualNodes();
        // Zero or several contextual nodes, or a null array, disable the action.
        if (nodes!=null && nodes.length==1){
            setEnabled(nodes[0] instanceof CTExplorerNodeBase);
        }
        else{
            setEnabled(false);
        }
    }
    
    protected void release(){
        UIContextChangeManager manager = UIContextChangeManager.getUIContextChangeManager();
        manager.removeUIContextChangeListener(this);
    }
}
