package com.caldazo.gui.application.explorer.tree.spi;

import com.caldazo.gui.application.spi.CTApplicationService;
import com.caldazo.gui.util.CTUIException;

/**
 * Service that discovers the child nodes of a node. How arg is read is left to each
 * implementation.
 */
public interface CTDiscoveryService extends CTApplicationService {
	
	/**
	 * A node discovery algorithm.
	 * 
	 * @param arg the parameter used by the discoverer algorithm.
	 * @return the discovered nodes.
	 * @throws CTUIException discovering error.
	 */
    public CTExplorerNodeBase[] getChildren(Object arg) throws CTUIException;
}
