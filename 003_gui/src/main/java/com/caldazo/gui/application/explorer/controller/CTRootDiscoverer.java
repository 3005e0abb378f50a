/*
 * Builds the explorer tree's root node through a tree worker. construct asks the controller for a
 * root node in the controller's full context. finished passes that node to setRootNode, or passes
 * the failure to notifyRootDiscoveryException.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.controller.CTContextHelper;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.control.tree.async.util.CTTreeSwingWorker;

import java.lang.reflect.InvocationTargetException;

final class CTRootDiscoverer extends CTTreeSwingWorker {

	private CTTreeController controller = null;
	
	protected CTRootDiscoverer(CTTreeController controller) {
		this.controller = controller;
	}
	
	public long getTimeout() {
		return 60000l;
	}

	public Object construct() throws Exception {
		String context = CTContextHelper.getFullContext(controller);
		return controller.buildRootNode(context);
	}
	
	public void finished() {
		try {
			CTExplorerNodeBase root = (CTExplorerNodeBase)get();
			controller.setRootNode(root);
		} catch (InvocationTargetException ex) {
			// The wrapped cause is passed on, so the controller reports the error raised while
			// building the root rather than the wrapper.
			Throwable err = ex.getTargetException();
			controller.notifyRootDiscoveryException(err);
		} catch(InterruptedException ex) {
			controller.notifyRootDiscoveryException(ex);
		}
	}
}
