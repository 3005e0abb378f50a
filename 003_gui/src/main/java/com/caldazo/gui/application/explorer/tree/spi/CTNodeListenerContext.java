package com.caldazo.gui.application.explorer.tree.spi;

/**
 * Identifies the node affected by an event, and its parent, by key.
 */
public interface CTNodeListenerContext {
	
	/**
	 * return the <i>notification context</i> key (node which's
	 * created/deleted/modified).
	 * 
	 * @return the <i>notification context</i> key.
	 */
    public Object getKey();

	/**
	 * return the <i>notification context</i> parent key.
	 * 
	 * @return the <i>notification context</i> parent key.
	 */
    public Object getParentKey();
}
