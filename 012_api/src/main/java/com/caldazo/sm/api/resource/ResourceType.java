package com.caldazo.sm.api.resource;

import com.caldazo.sm.api.Categorizable;
import com.caldazo.sm.api.Referenceable;
import com.caldazo.sm.api.Visible;

import java.util.Iterator;

/**
 * Resource type
 */
public interface ResourceType extends Visible, Categorizable, Referenceable {
	/**
	 * Get the resource by its simple name, which must be unique within the resource type. If the resource type
	 * does not accept aliases (unique resource identifier), this method must return valid results or null (if the 
	 * resource does not exist).
	 * If the name provided is null, then it returns an inactive resource ready to be added to the SM.
	 * If the resource type accepts aliases (allows non-locatable resource identifiers), this method must return
	 * a non-null resource.
	 * @param name the name of the resource
	 * @return the found resource or null
	 */
	public Resource getResourceOrNull(String name);
	
	/**
	 * Does this resource type accept aliases ? If so, the resulting filter must not return results but relaunch
	 * filtering with the aliases replaced - which are values associated with a property whose name matches
	 * the alias name. This can lead to a join on extra data.
	 * @return true if aliases are available
	 */
	public boolean isAliasAvailable();
	
	/**
	 * Return a set of volatile commissioned resources for this resource type. Resources implementing locatable
	 * resource identifiers may return null.
	 * @return an Iterator of Resource.
	 */
	public Iterator getCommissionedResources();
}
