package com.caldazo.sm.sqm.resource;

import java.util.Date;

import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.resource.mapping.rmom.RmResourceMapping;
import com.caldazo.sm.sqm.resource.mapping.rmom.filter.ResourceFilterList;
import com.caldazo.sm.sqm.shared.exceptions.cache.ObjectNotFoundException;
import com.caldazo.sm.sqm.shared.exceptions.common.AdapterException;

/**
 * The resource types, resources and groups of the resource manager for the engines of the
 * process, read once into the caches of an RmResourceMapping when first asked for.
 */
public final class ResourceManagerFacade {

	private static ResourceManagerFacade instance;

	private final RmResourceMapping mapping = new RmResourceMapping();

	private ResourceManagerFacade() {
		try {
			mapping.reload();
		} catch (AdapterException e) {
			throw new IllegalStateException("The resource manager can't be reached: " + e.getMessage(), e);
		}
		if (!mapping.reloadResourcesAndGroups(new ResourceFilterList(), new Date())) {
			throw new IllegalStateException("The resources of the resource manager can't be read");
		}
	}

	/**
	 * @throws IllegalStateException when the resource manager can't be read
	 */
	public static synchronized ResourceManagerFacade getInstance() {
		if (instance == null) {
			instance = new ResourceManagerFacade();
		}
		return instance;
	}

	/**
	 * @return the type of that name, or null
	 */
	public ResourceType getResourceType(String name) {
		return mapping.getServiceResourceType(name);
	}

	public ResourceType getResourceType(ResourceTypeKey key) throws ObjectNotFoundException {
		return mapping.getServiceResourceType(key);
	}

	/**
	 * @return the resource of that key, or null
	 */
	public Resource getResource(ResourceType type, RollupLevel level, Integer key) {
		return mapping.getServiceResource(type, level, key);
	}

	/**
	 * @return the resource of that alias (name), or null
	 */
	public Resource getServiceResource(ResourceType type, RollupLevel level, String alias) {
		return mapping.getServiceResource(type, level, alias);
	}

	/**
	 * @return the group at level <code>to</code> that the resource at level <code>from</code> is in,
	 *         or null
	 */
	public Resource getHierarchicalGroup(Resource resource, RollupLevel from, RollupLevel to) {
		return mapping.getHierarchicalGroup(resource, from, to);
	}
}
