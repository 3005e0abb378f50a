package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

import com.caldazo.gui.control.CTIcon;

import javax.swing.Icon;

/**
 * A KQI category of the SQM tree: its children are the KQIs, keyed by their entity key.
 */
public class CategoryNode extends SQMNode {

	/** The category of the KQIs whose model has none, as in the KQI window. */
	static final String DEFAULT = "Default";

	public CategoryNode(String name) {
		// A null name becomes DEFAULT, the name RootNode.getChildFromKey uses for a null key.
		super(name != null ? name : DEFAULT);
	}

	public Object getChildKey(Object node) {
		// Children must be KQINodes; any other node fails the cast.
		return ((KQINode) node).getKQIEntity().getEntityKey();
	}

	public Icon getIcon() {
		return CTIcon.getIcon("icon.kqiCategory");
	}
}
