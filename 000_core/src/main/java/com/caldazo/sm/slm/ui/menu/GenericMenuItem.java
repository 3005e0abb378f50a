package com.caldazo.sm.slm.ui.menu;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;

/**
 * Menu item that follows the selection: the menu factory hands it the selected nodes, and the
 * item enables itself for them. Does nothing with them by default.
 */
public class GenericMenuItem extends CTMenuItem {

	public GenericMenuItem() {
		super();
	}

	/**
	 * Does nothing here; subclasses override it to enable themselves for the selected nodes.
	 */
	public void validateState(UIActivationNodeList nodes) {
	}

	/**
	 * Called with null after an operation changed the nodes' state.
	 */
	public void validateState(UIActivationNode node) {
	}
}
