package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.om.common.ResourceIterator;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.resource.mapping.rmom.filter.ResourceFilterList;

/**
 * The cache of the resources and groups of the resource manager, by type, rollup level and alias
 * (the resource's name) or key. A resource's group at a higher level is found by following the
 * groups it is a member of (see AdapterServiceResourceGroupRouter).
 */
public class AdapterServiceResourceRouter {

	private static final int FETCH = 100;

	private final AdapterServiceResourceTypeRouter types;

	private ResourceFilterList filter;

	private final ResourceManagementSession session;

	private final HashMap<String, ServiceResource> byKey;

	private final HashMap<String, ServiceResource> byAlias;

	public AdapterServiceResourceRouter(AdapterServiceResourceTypeRouter types, ResourceFilterList filter,
			HashMap<ResourceCacheKey, ResourceCacheKey> sizes, ResourceManagementSession session, EventSession events,
			Date from) {
		this.types = types;
		this.filter = filter;
		this.session = session;
		// Sizes the maps from the stored counts of the last run, plus 16. The 4/3 factor fits that
		// many entries under the default 0.75 load factor without a rehash: counts of 300 and 900
		// give 1216, so a capacity of 1621.
		int size = 16;
		for (Iterator<ResourceCacheKey> i = sizes.keySet().iterator(); i.hasNext();) {
			size += i.next().getSize();
		}
		byKey = new HashMap<String, ServiceResource>(size * 4 / 3);
		byAlias = new HashMap<String, ServiceResource>(size * 4 / 3);
	}

	private static String key(ResourceType type, RollupLevel level, Object keyOrAlias) {
		// The key is "type name/level id/key or alias": type T, level 2, key 17 give "T/2/17".
		// Keys and aliases live in separate maps, so a numeric alias can't collide with a key.
		return type.getName() + '/' + level.getId() + '/' + keyOrAlias;
	}

	public void loadCache() throws OMException {
		// Both maps are emptied first, so resources gone from the resource manager don't stay.
		byKey.clear();
		byAlias.clear();
		for (Iterator<ServiceResourceType> t = types.getTypes().iterator(); t.hasNext();) {
			ServiceResourceType type = t.next();
			// Composite types and types refused by the filter get no resources.
			if (type.isCompositeType() || !filter.accepts(type.getName())) {
				continue;
			}
			RollupLevel[] levels = type.getRollupLevels();
			int[] ids = new int[levels.length];
			for (int i = 0; i < levels.length; i++) {
				ids[i] = levels[i].getId();
			}
			ResourceIterator found = session.queryResources(type.getName(), ids, 3);
			try {
				// Resources are read in pages of FETCH until a page comes back empty.
				for (ResourceValue[] values = found.getNext(FETCH); values.length > 0; values = found.getNext(FETCH)) {
					for (int i = 0; i < values.length; i++) {
						RollupLevel level = type.findRollupLevelById(values[i].getRollupLevel());
						ServiceResource r = new ServiceResource(values[i].getResourceKey(), values[i].getUserLabel(), type,
								level, values[i]);
						byKey.put(key(type, level, r.getResourceOMKey()), r);
						// Two resources with the same name at the same type and level keep only
						// the later one in byAlias; both stay in byKey.
						byAlias.put(key(type, level, r.getName()), r);
					}
				}
				found.release();
			} catch (RemoteException e) {
				throw new OMException("The resources of " + type.getName() + " can't be read", e);
			}
		}
	}

	public void updateCache(ResourceFilterList filter) throws OMException {
		// The new filter is kept before reloading, so later reloads use it too.
		this.filter = filter;
		loadCache();
	}

	/**
	 * @return the resources and groups by "type/rollup level id/key"
	 */
	public HashMap<String, ServiceResource> getCacheMap() {
		// The live map, not a copy; the group router links its entries in place. Resources made by
		// createResource are not in it.
		return byKey;
	}

	/**
	 * Must match key(): the group router builds its lookups with this.
	 */
	static String getCacheKey(ResourceType type, RollupLevel level, Integer key) {
		return key(type, level, key);
	}

	/**
	 * @param level the rollup level, or null for any level of the type
	 * @return the resource of that alias, or null
	 */
	public Resource find(ResourceType type, RollupLevel level, String alias) {
		if (level != null) {
			return byAlias.get(key(type, level, alias));
		}
		// With no level, the type's levels are tried in their order and the first match wins.
		RollupLevel[] levels = type.getRollupLevels();
		for (int i = 0; i < levels.length; i++) {
			Resource r = byAlias.get(key(type, levels[i], alias));
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	public Resource get(ResourceType type, RollupLevel level, Integer key) {
		return byKey.get(key(type, level, key));
	}

	/**
	 * Makes a resource that the resource manager doesn't have (it has no key) and keeps it.
	 */
	public Resource createResource(ResourceType type, RollupLevel level, String alias) {
		// The resource is created only once per alias. It has a null key and value and is only in
		// byAlias, so getResources, getResourceReference and storeCacheSize don't see it, and the
		// next loadCache drops it.
		Resource r = find(type, level, alias);
		if (r == null) {
			ServiceResource created = new ServiceResource(null, alias, type, level, null);
			byAlias.put(key(type, level, alias), created);
			r = created;
		}
		return r;
	}

	/**
	 * @return the group at level <code>to</code> that the resource is in, following the groups it is
	 *         a member of; the resource itself when it is at that level; null when there is none
	 */
	public Resource getHierarchicalGroup(Resource resource, RollupLevel from, RollupLevel to) {
		ServiceResource r = (ServiceResource) resource;
		// Follows the parents up to a resource whose level id equals to's; from isn't used. Null
		// when the chain ends first.
		while (r != null && r.getRollupLevel().getId() != to.getId()) {
			r = r.getParent();
		}
		return r;
	}

	/**
	 * @return the member at that position (in the order of their keys) of the group's members at
	 *         the rollup level, or null
	 */
	public Resource getResourceReference(Resource group, RollupLevel level, int position) {
		// Scans the whole cache on every call. The TreeMap orders members by key, and position
		// counts from 0.
		TreeMap<Integer, ServiceResource> members = new TreeMap<Integer, ServiceResource>();
		for (Iterator<ServiceResource> i = byKey.values().iterator(); i.hasNext();) {
			ServiceResource r = i.next();
			// The group is compared by identity, so it must be the cached object.
			if (r.getRollupLevel().getId() == level.getId() && getHierarchicalGroup(r, level, ((ServiceResource) group).getRollupLevel()) == group) {
				members.put(r.getResourceOMKey(), r);
			}
		}
		return position < members.size() ? (Resource) new ArrayList<ServiceResource>(members.values()).get(position) : null;
	}

	/**
	 * @param tags the tags the resources must have all of, or null
	 */
	public Collection<Resource> getResources(ResourceType type, RollupLevel level, Tags tags) {
		ArrayList<Resource> found = new ArrayList<Resource>();
		for (Iterator<ServiceResource> i = byKey.values().iterator(); i.hasNext();) {
			ServiceResource r = i.next();
			// The type is compared by identity, so it must be the cached type object.
			if (r.getResourceType() == type && r.getRollupLevel().getId() == level.getId()
					&& (tags == null || r.getTags().checkAnd(tags))) {
				found.add(r);
			}
		}
		return found;
	}

	/**
	 * Writes the number of resources of each type and level: their count, then each.
	 */
	public void storeCacheSize(ObjectOutputStream out) throws IOException {
		HashMap<ResourceCacheKey, int[]> counts = new HashMap<ResourceCacheKey, int[]>();
		for (Iterator<ServiceResource> i = byKey.values().iterator(); i.hasNext();) {
			ServiceResource r = i.next();
			// The size 0 is a placeholder; the counts are kept apart in the int arrays.
			ResourceCacheKey k = new ResourceCacheKey(r.getResourceType().getName(), r.getRollupLevel().getId(), 0);
			int[] n = counts.get(k);
			if (n == null) {
				n = new int[1];
				counts.put(k, n);
			}
			n[0]++;
		}
		// Format: the number of type and level pairs, then each pair with its count. Only entries
		// of byKey are counted, and the constructor reads them back through getSize.
		out.writeInt(counts.size());
		for (Iterator<ResourceCacheKey> i = counts.keySet().iterator(); i.hasNext();) {
			ResourceCacheKey k = i.next();
			new ResourceCacheKey(k.getType(), k.getRollupId(), counts.get(k)[0]).writeExternal(out);
		}
	}
}
