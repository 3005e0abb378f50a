package com.caldazo.gui.application.explorer.tree.spi;

/**
 * Context for a node creation. The listener builds the new node on demand.
 */
public interface CTNodeCreateContext extends CTNodeListenerContext {
	
	/**
	 * build the created node.
	 * 
	 * @return the created node.
	 */
    public CTExplorerNodeBase buildNode();
}
