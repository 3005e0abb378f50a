package com.caldazo.sm.api.resource;

import com.caldazo.sm.api.MutableVisible;

/**
 * Mutable resource type
 */
public interface MutableResourceType extends ResourceType, MutableVisible {
	/**
	 * Create a new resource of this type
	 * @return the created resource
	 */
	public MutableResource createResource();
}
