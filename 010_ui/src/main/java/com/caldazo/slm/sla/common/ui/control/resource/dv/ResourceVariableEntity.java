package com.caldazo.slm.sla.common.ui.control.resource.dv;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;

import javax.swing.Icon;

/**
 * Table entity representing a resource variable
 */
public class ResourceVariableEntity extends CTTableEntityWrapperNode {
	protected final Icon icon = CTIcon.getIcon("icon.resourceVariable");
	/**
	 * Wraps no clause element; it only marks a variable in the tree.
	 */
	public ResourceVariableEntity() {
		// no node here. this is just a wrapped variable
	}

	public Object getValueAt(int index) {
		// No column values are shown for a variable.
		return null;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}
}
