package com.caldazo.gui.control.tree.node;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Mutable tree node that gives the icon the tree renderer shows for it; subclasses override
 * getIcon.
 */
public class CTDefaultMutableTreeNode extends DefaultMutableTreeNode {

	public CTDefaultMutableTreeNode() {
		super();
	}

	public CTDefaultMutableTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * @return the icon of the node; none by default
	 */
	public Icon getIcon() {
		// null means the node has no icon of its own.
		return null;
	}
}
