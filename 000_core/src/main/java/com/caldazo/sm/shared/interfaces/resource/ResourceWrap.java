package com.caldazo.sm.shared.interfaces.resource;

import java.util.Arrays;

/**
 * The resources of an indicator, one per dimension, usable as a map key: equal when the
 * resources are.
 */
public class ResourceWrap {

	private final Resource[] resources;

	public ResourceWrap(Resource[] resources) {
		this.resources = resources;
	}

	public Resource[] getResources() {
		return resources;
	}

	public boolean equals(Object o) {
		// Compares element by element with equals, so order matters and a null entry matches only
		// null.
		return o instanceof ResourceWrap && Arrays.equals(resources, ((ResourceWrap) o).resources);
	}

	public int hashCode() {
		return Arrays.hashCode(resources);
	}

	/** The resource names separated by commas, in brackets. */
	public String toString() {
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < resources.length; i++) {
			// A null resource prints as null rather than throwing.
			text.append(i == 0 ? "" : ", ").append(resources[i] == null ? null : resources[i].getName());
		}
		return text.append(']').toString();
	}
}
