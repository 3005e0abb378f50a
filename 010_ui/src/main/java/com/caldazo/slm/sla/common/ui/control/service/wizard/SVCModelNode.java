/*
 * Wraps a service model as a tree node: the model's name is the node's text and key, and the model
 * itself is the node's data.
 */
package com.caldazo.slm.sla.common.ui.control.service.wizard;

import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

/**
 * A service model in the selection tree.
 */
public class SVCModelNode extends CTExplorerNodeBase {

	private static final long serialVersionUID = 1L;

	private final ServiceModel model;

	public SVCModelNode(ServiceModel model) {
		// The name is read at once, so a null model fails here.
		super(model.getName());
		this.model = model;
	}

	public Object getKey() {
		return getUserObject();
	}

	/**
	 * @return the service model
	 */
	public Object getData() {
		return model;
	}
}
