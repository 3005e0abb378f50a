package com.caldazo.sm.slm.ui.psheet;

import com.caldazo.sm.slm.ui.activation.UIActivationData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;

/**
 * What a property sheet is activated for: a node and the label that names it.
 */
public class PropertyActivationData implements UIActivationData {

	private final String nodeLabel;

	private final UIActivationNode node;

	/**
	 * Both values are fixed here and returned as given, null included.
	 */
	public PropertyActivationData(String nodeLabel, UIActivationNode node) {
		this.nodeLabel = nodeLabel;
		this.node = node;
	}

	public String getNodeLabel() {
		return nodeLabel;
	}

	public UIActivationNode getNode() {
		return node;
	}
}
