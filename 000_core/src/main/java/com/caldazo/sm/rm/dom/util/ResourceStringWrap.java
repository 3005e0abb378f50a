package com.caldazo.sm.rm.dom.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The names of the resources of a KQI, one per dimension, usable as a map key.
 */
public class ResourceStringWrap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String[] resources;

	public ResourceStringWrap(String[] resources) {
		this.resources = resources;
	}

	public String[] getResources() {
		return resources;
	}

	public boolean equals(Object o) {
		// Compares element by element, so wraps built from separate arrays with the same names in
		// the same order are equal; order matters.
		return o instanceof ResourceStringWrap && Arrays.equals(resources, ((ResourceStringWrap) o).resources);
	}

	public int hashCode() {
		return Arrays.hashCode(resources);
	}

	/** The names separated by commas, in brackets. */
	public String toString() {
		return Arrays.toString(resources);
	}
}
