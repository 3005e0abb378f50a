package com.caldazo.sm.api.resource;

/**
 * The primary goal of the SM is to represent resource topology.
 */
public interface ResourceTopology {
	/**
	 * @return a mutable resource type
	 */
	public MutableResourceType createResourceType();
	
	/**
	 * @param type
	 * @return a resource type with the given name or null
	 */
	public MutableResourceType getResourceTypeByName(String type);
	
	/**
	 * @param handle
	 * @return the resource type found from its handle or null
	 */
	public MutableResourceType getResourceTypeFromHandle(String handle);
	
	/**
	 * @param handle
	 * @return the resource found from its handle or null
	 */
	public MutableResource getResourceFromHandle(String handle);
}
