package com.caldazo.sm.rm.dom.type;

import com.caldazo.om.common.EntityKey;

/**
 * Entity key of a resource type: its name, which is unique in the resource manager.
 */
public class ResourceTypeKey implements EntityKey {

	private static final long serialVersionUID = 1L;

	private final String name;

	public ResourceTypeKey(String name) {
		this.name = name;
	}

	/** The name of the resource type. */
	public Object getPrimaryKey() {
		return name;
	}

	/**
	 * Equal by name alone; a key with a null name makes equals and hashCode throw.
	 */
	public boolean equals(Object o) {
		return o instanceof ResourceTypeKey && name.equals(((ResourceTypeKey) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
