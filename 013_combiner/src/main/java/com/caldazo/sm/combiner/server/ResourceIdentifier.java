package com.caldazo.sm.combiner.server;

import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * The resources of a KQI, one a dimension of its resource type. Identifiers are equal when their
 * resources have the same keys in the resource manager.
 */
public final class ResourceIdentifier {

	/**
	 * Order matters: identifiers are equal only with the same keys at the same positions.
	 */
	private final Resource[] resources;

	public ResourceIdentifier(Resource[] resources) {
		this.resources = resources;
	}

	public Resource[] getResources() {
		return resources;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ResourceIdentifier)) {
			return false;
		}
		Resource[] other = ((ResourceIdentifier) o).resources;
		if (other.length != resources.length) {
			return false;
		}
		for (int i = 0; i < resources.length; i++) {
			// Only keys are compared, never names, so an identifier stays equal after its
			// resources are renamed.
			if (!resources[i].getResourceOMKey().equals(other[i].getResourceOMKey())) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		int hash = 0;
		for (int i = 0; i < resources.length; i++) {
			// Order-sensitive. Keys k1,k2 give h(k1)*31+h(k2), which generally differs from k2,k1.
			// No resources give 0.
			hash = hash * 31 + resources[i].getResourceOMKey().hashCode();
		}
		return hash;
	}

	/** The names of the resources, separated by commas. */
	public String toString() {
		// No resources give an empty string.
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < resources.length; i++) {
			names.append(i == 0 ? "" : ",").append(resources[i].getName());
		}
		return names.toString();
	}
}
