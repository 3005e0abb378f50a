package com.caldazo.gui.application.explorer.tree.spi;

import com.caldazo.gui.application.spi.CTApplicationService;
import com.caldazo.gui.util.CTUIException;

/**
 * Service that builds the root node the explorer starts from.
 */
public interface CTRootFactoryService extends CTApplicationService {
	
	/**
	 * builds the entry node upon user choice.
	 * 
	 * @return the entry node.
	 * @throws CTUIException building error.
	 */
    public CTExplorerNodeBase buildRootNode() throws CTUIException;
}
