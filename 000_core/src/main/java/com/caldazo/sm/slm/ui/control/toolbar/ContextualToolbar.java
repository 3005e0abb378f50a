package com.caldazo.sm.slm.ui.control.toolbar;

import com.caldazo.sm.slm.ui.activation.UIActivationNode;

/**
 * A toolbar member that enables itself for the selected node.
 */
public interface ContextualToolbar {

	/**
	 * Enables or disables this member for the node; the node is null when nothing is selected.
	 */
	public void validateState(UIActivationNode node);
}
