/*
 * Exposes a clause element's role for reading, writing and ordering. Every get and set goes
 * straight to the wrapped element, so a change is seen on the element itself.
 */
package com.caldazo.slm.sla.common.ui.control.resource.dv;

import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;

/**
 * Class wrapping resource role
 */
public final class ResourceRoleWrapper implements Comparable {

	
	private ClauseElement element;
	
	public ResourceRoleWrapper(ClauseElement elmt) {
		this.element=elmt;
	}
	
	public void setRole(String role) {
		element.setRole(role);
	}

	public String getRole() {
		return element.getRole();
	}
	
	/**
	 * Implementation of Comparable interface
	 * @see Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object val) {
		// A null argument or a null role on either side compares as the empty string, so it sorts
		// before any non-empty role.
		String val2="";
		String val1="";
		
		if (val!=null) {
			// An argument that is not a ResourceRoleWrapper throws ClassCastException here.
			ResourceRoleWrapper tmp = (ResourceRoleWrapper)val;
			if (tmp.getRole()!=null)
				val2=tmp.getRole();
		}
		
		val1 = getRole()!=null ? getRole() : "";
		
		return val1.compareTo(val2);
	}
	
	
	@Override
	public String toString() {
		// Returns null when the element has no role.
		return getRole();
	}
}
