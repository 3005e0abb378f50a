package com.caldazo.gui.application.explorer.tree.spi;

/**
 * A modify context can also build a node, since it extends the create context.
 */
public interface CTNodeModifyContext extends CTNodeCreateContext {
	
	/**
	 * method invoked to modify the modified node.
	 * 
	 * @param node the node to be modified.
	 */
    public void modifyNode(CTExplorerNodeBase node);
}
