/*
 * Root node of the resource tree. It wraps no element and allows children, and it shows its name
 * in column 0, an empty type in column 1 and null elsewhere.
 */
package com.caldazo.slm.sla.common.ui.control.resource.dv;

import com.caldazo.gui.control.CTIcon;

import javax.swing.Icon;

/**
 * Root entity of the resource tree
 */
public class ResourceRootEntity extends GenericResourceEntity {
	private final String name;
	private static final String TYPE = "";
	/**
	 * Shadows the inherited resource icon, and the getIcon override returns this category icon
	 * instead.
	 */
	private final Icon icon = CTIcon.getIcon("icon.resourceCategory");
	public ResourceRootEntity(String name) {
		super(null);
		this.name = name;
		super.allowsChildren = true;
	}
	
	@Override
	public Object getValueAt(int index) {
		switch(index) {
			case 0 : return name;
			case 1 : return TYPE;
			case 2 : return null;
			default : return null;
		}
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public Icon getIcon() {
		return icon;
	}
}
