package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

/**
 * Root of the SQM tree: its children are the KQI categories.
 */
public class RootNode extends SQMNode {

	public RootNode(String name) {
		super(name);
	}

	public Object getChildKey(Object node) {
		// Categories are keyed by their name.
		return node.toString();
	}

	/**
	 * @return the category of that name; a null name is the category of the models without one
	 */
	public SQMNode getChildFromKey(Object key) {
		// A null key maps to DEFAULT, the name CategoryNode gives a nameless category.
		return super.getChildFromKey(key != null ? key : CategoryNode.DEFAULT);
	}

	/**
	 * @return the number of KQIs under the categories
	 */
	public int getKQICount() {
		int count = 0;
		// Counts one level under each category; e.g. categories of 3 and 4 KQIs give 7.
		for (int i = 0; i < children.size(); i++)
			count += children.get(i).getChildCount();
		return count;
	}
}
