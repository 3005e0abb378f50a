package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

/**
 * Tells the transient resource types: types whose resources are made when a value names them,
 * instead of being read from the resource manager.
 */
public final class ServiceResourceFilterManager {

	private ServiceResourceFilterManager() {
	}

	/**
	 * Every resource type of this resource manager has its resources in it: none is transient.
	 */
	public static boolean isTransientResource(String resourceType) {
		// Always false, so every resource is read from the resource manager and none is made from
		// a value.
		return false;
	}
}
