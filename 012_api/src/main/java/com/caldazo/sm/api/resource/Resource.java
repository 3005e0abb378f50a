package com.caldazo.sm.api.resource;

import com.caldazo.sm.api.Referenceable;
import com.caldazo.sm.api.Taggable;
import com.caldazo.sm.api.Versionable;
import com.caldazo.sm.api.Visible;

import java.util.Iterator;

/**
 * Resources represent elements of the reality monitored by the SM
 */
public interface Resource extends Visible, Versionable, Taggable, Referenceable {
	/**
	 * @return the resource type
	 */
	public ResourceType getResourceType();
	
	/**
	 * Return an iterator of the aliases of this resource.
	 * @return an Iterator of aliases
	 */
	public Iterator getAliases();
	
	/**
	 * Return an iterator of resources to which this resource is mapped from. Mapping means that this object can
	 * be put in view where the resources it maps to are valid as well. No search method is provided so as to allow
	 * for full distribution of resources : one should make sure that each vertex of the resource graph is at least 
	 * neighboor with a resource with a priori known location.
	 * @return an Iterator of Resource
	 */	
	public Iterator getEmanatingResources();	
	
	/**
	 * Return an iterator of resources which depend directly on this one. Direct dependency means that it is legit
	 * to look up the resources without going through an extra hop - this must be checked on an actual instance.
	 * No search method is provided so as to allow
	 * for full distribution of resources : one should make sure that each vertex of the resource graph is at least 
	 * neighboor with a resource with a priori known location.
	 * @return an Iterator of Resource
	 */
	public Iterator getIncidentResources();	
}
