/*
 * Keeps the selected nodes in an ArrayList in the order add appends them, so get(0) is the first
 * node selected.
 */
package com.caldazo.sm.slm.ui.activation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The selected nodes, in selection order.
 */
public class UIActivationNodeList {

	private final List nodes = new ArrayList();

	public void add(UIActivationNode node) {
		nodes.add(node);
	}

	public UIActivationNode get(int index) {
		// An index out of range throws from the list.
		return (UIActivationNode) nodes.get(index);
	}

	public Iterator iterator() {
		return nodes.iterator();
	}

	public int size() {
		return nodes.size();
	}

	public void clear() {
		nodes.clear();
	}
}
