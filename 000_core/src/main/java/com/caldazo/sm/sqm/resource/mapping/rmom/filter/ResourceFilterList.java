package com.caldazo.sm.sqm.resource.mapping.rmom.filter;

import java.util.Collection;
import java.util.HashSet;

/**
 * The resource types whose resources and groups the resource cache loads; an empty list loads
 * every type.
 */
public class ResourceFilterList {

	private final HashSet<String> types = new HashSet<String>();

	public ResourceFilterList() {
	}

	public ResourceFilterList(Collection<String> types) {
		// Copied, so later changes to the caller's collection don't alter the filter; an empty
		// collection accepts every type.
		this.types.addAll(types);
	}

	public boolean accepts(String resourceType) {
		return types.isEmpty() || types.contains(resourceType);
	}
}
