package com.caldazo.sm.sqm.resource;

import java.util.Date;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.resource.mapping.rmom.RmResourceMapping;
import com.caldazo.sm.sqm.resource.mapping.rmom.filter.ResourceFilterList;
import com.caldazo.sm.sqm.shared.exceptions.cache.ObjectNotFoundException;
import com.caldazo.sm.sqm.shared.exceptions.common.AdapterException;

/**
 * The resource types, resources and groups of the resource manager as the engines of the process
 * use them, read into the caches of an RmResourceMapping at the first lookup (again at the next
 * lookup when the resource manager couldn't be read). A resource knows the group that holds it;
 * the total resource of a type holds them all.
 */
public final class ResourceManagerFacade {

	private static final CTLogger logger = LoggingManager.getLogger(ResourceManagerFacade.class);

	/**
	 * Created when the class loads; the caches are only read at the first lookup.
	 */
	private static final ResourceManagerFacade instance = new ResourceManagerFacade();

	private final RmResourceMapping mapping = new RmResourceMapping();

	private boolean loaded;

	private ResourceManagerFacade() {
	}

	public static ResourceManagerFacade getInstance() {
		return instance;
	}

	/**
	 * @return the caches, or null when the resource manager can't be read
	 */
	private synchronized RmResourceMapping mapping() {
		if (!loaded) {
			try {
				// When reload returns false, resources and groups aren't read. On false or an
				// exception, loaded stays false, so the next lookup tries again. The filter list
				// is new each time and the date is now.
				loaded = mapping.reload() && mapping.reloadResourcesAndGroups(new ResourceFilterList(), new Date());
			} catch (AdapterException e) {
				logger.error("The resource manager can't be read: " + e.getMessage(), e);
			}
		}
		// Null tells callers the read failed; each public lookup maps it to null or an exception.
		return loaded ? mapping : null;
	}

	/**
	 * Keeps the sizes of the resource caches for the next start of the process, when they were read.
	 */
	public synchronized void storeCacheSizes() {
		// Nothing is stored while the caches have never been read.
		if (loaded) {
			mapping.storeCacheSizes();
		}
	}

	/**
	 * @param key the key of the resource type (its name)
	 * @throws ObjectNotFoundException if the resource manager has no such type
	 * @throws OMIllegalStateException if the resource manager can't be read
	 */
	public ResourceType getResourceType(EntityKey key) throws ObjectNotFoundException, OMIllegalStateException {
		RmResourceMapping m = mapping();
		// Unlike the String overload, this one throws instead of returning null.
		if (m == null) {
			throw new OMIllegalStateException("The resource manager can't be read");
		}
		return m.getServiceResourceType(key);
	}

	/**
	 * @return the type of that name, or null (also when the resource manager can't be read)
	 */
	public ResourceType getResourceType(String name) {
		RmResourceMapping m = mapping();
		return m == null ? null : m.getServiceResourceType(name);
	}

	/**
	 * @return the resource or group of that key, of the type, at the level; or null
	 */
	public Resource getResource(ResourceType type, RollupLevel level, Integer key) {
		RmResourceMapping m = mapping();
		return m == null ? null : m.getServiceResource(type, level, key);
	}

	/**
	 * @return the resource or group of that alias (name), of the type, at the level; or null
	 */
	public Resource getServiceResource(ResourceType type, RollupLevel level, String alias) {
		RmResourceMapping m = mapping();
		return m == null ? null : m.getServiceResource(type, level, alias);
	}

	/**
	 * @param resource a resource got from this facade, at the level from
	 * @return the group at the level to that holds the resource: the resource itself at its own
	 *         level, the total resource of its type at level 100; null when no group holds it
	 */
	public Resource getHierarchicalGroup(Resource resource, RollupLevel from, RollupLevel to) {
		// Level 100 is answered without the caches, so it works even when the resource manager
		// can't be read.
		if (to.getLevel() == 100) {
			return resource.getResourceType().getTotalResource();
		}
		RmResourceMapping m = mapping();
		return m == null ? null : m.getHierarchicalGroup(resource, from, to);
	}
}
