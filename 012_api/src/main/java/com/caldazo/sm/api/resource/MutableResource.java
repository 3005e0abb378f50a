package com.caldazo.sm.api.resource;

import com.caldazo.sm.api.MutableTaggable;
import com.caldazo.sm.api.MutableVersionable;
import com.caldazo.sm.api.MutableVisible;

/**
 * Mutable resource
 */
public interface MutableResource extends Resource, MutableVersionable, MutableTaggable, MutableVisible {
	/**
	 * Add an alias
	 * @param alias
	 * @return true if add succeeded
	 */
	public boolean addAlias(String alias);
	
	/**
	 * Remove an alias
	 * @param alias
	 * @return true if remove succeeded
	 */	
	public boolean removeAlias(String alias);
	
	/**
	 * Add a mapping to another resource after checking the current resource can still be uniquely determined
	 * @param mapping
	 * @return true if mapping succeeded
	 */
	public boolean addMapping(Resource mapping);
	
	/**
	 * Remove a mapping
	 * @param mapping
	 * @return true if remove succeeded
	 */	
	public boolean removeMapping(Resource mapping);
}
