/*
 * One discovery request: the node whose children are wanted, plus a cancel flag. Cancelling only
 * sets the flag, and the query stays in the discoverer's list until it is processed.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;

/**
 * Class to store explorer queries
 */
final class ExplorerQuery{
    
    private CTExplorerNodeBase node=null;
    private boolean isCancelled=false;

    protected ExplorerQuery(CTExplorerNodeBase node){
        this.node=node; 
    }
    
    protected void cancel(){
        isCancelled=true;
    }
    
    protected boolean isCancel(){
        return isCancelled;
    }   
    
    protected CTExplorerNodeBase getNode(){
        return node;
    }
}
