package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;

/**
 * Node of the SQM tree: a name, children found by their key.
 */
public abstract class SQMNode extends TableEntityNode implements Comparable {

	protected String name = null;

	public SQMNode(String name) {
		super();
		this.name = name;
	}

	/**
	 * @return the key of a child of this node
	 */
	public abstract Object getChildKey(Object node);

	/**
	 * @return the child of that key, or null
	 */
	public SQMNode getChildFromKey(Object key) {
		for (int i = 0; i < children.size(); i++) {
			// key must not be null. The first child whose key equals it wins.
			if (key.equals(getChildKey(children.get(i))))
				return (SQMNode) children.get(i);
		}
		return null;
	}

	public Object getValueAt(int column) {
		// Column 0 shows the node itself; the other columns are empty unless a subclass fills
		// them.
		return column == 0 ? this : null;
	}

	public int compareTo(Object o) {
		// Orders by name, case-sensitive, as String.compareTo does.
		return toString().compareTo(o.toString());
	}

	public String toString() {
		return name;
	}
}
