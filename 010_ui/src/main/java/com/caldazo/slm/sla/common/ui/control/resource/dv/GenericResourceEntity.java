/*
 * Tree-table node that wraps a clause element, shows a resource icon and returns no column values.
 * When an element is given, it also builds a role wrapper over that element.
 */
package com.caldazo.slm.sla.common.ui.control.resource.dv;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;

import javax.swing.Icon;

/**
 * Generic resource entity wrapping a clause element
 */
public class GenericResourceEntity extends CTTableEntityWrapperNode  {
	
	protected Icon icon = CTIcon.getIcon("icon.resource");

	protected ClauseElement node = null;

	private ResourceRoleWrapper role = null;
	
	
	public GenericResourceEntity(ClauseElement node) {
		this.node = node;
		// A null element, as ResourceRootEntity passes, leaves role null.
		if (node!=null) {
			role = new ResourceRoleWrapper(node);
		}

	}
	
	public Object getValueAt(int index) {
		return null;
	}
	
	@Override
	public Icon getIcon() {
		return icon;
	}
	
		
	/**
	 * ResourceElement getter
	 * @return ClauseElement
	 */
	public ClauseElement getResourceElement() {
		return node;
	}

}
