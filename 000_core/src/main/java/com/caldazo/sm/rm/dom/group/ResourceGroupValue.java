package com.caldazo.sm.rm.dom.group;

import com.caldazo.sm.rm.dom.resource.ResourceValue;

/**
 * A group of resources of a higher rollup level (a site grouping cells): a resource itself,
 * whose members the resource management session lists.
 */
public class ResourceGroupValue extends ResourceValue {

	private static final long serialVersionUID = 1L;

	public ResourceGroupValue(Integer resourceKey, String userLabel, String description, String resourceType,
			int rollupLevel) {
		super(resourceKey, userLabel, description, resourceType, rollupLevel);
	}

	/**
	 * Always true here, and false in a plain ResourceValue; a Boolean, like the method it
	 * overrides.
	 */
	public Boolean isGroup() {
		return Boolean.TRUE;
	}
}
