/*
 * Builds a name-keyed map of the resource manager's resource types, kept in load order, and looks
 * types up by name or by entity key. loadCache empties the map and rebuilds it from the session.
 * add puts each base type of a composite type in before the composite, so one type object is built
 * per name and is shared by every composite that names it.
 */
package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

import java.util.Collection;
import java.util.LinkedHashMap;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.session.RTManagementSession;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.shared.exceptions.cache.ObjectNotFoundException;

/**
 * The cache of the resource types of the resource manager, by name (the key of a type is its
 * name). It is its own cache.
 */
public class AdapterServiceResourceTypeRouter {

	private final RTManagementSession session;

	private final LinkedHashMap<String, ServiceResourceType> types = new LinkedHashMap<String, ServiceResourceType>();

	public AdapterServiceResourceTypeRouter(RTManagementSession session, EventSession events) {
		this.session = session;
	}

	public void loadCache() throws OMException {
		// The types are fetched before the map is cleared, so a fetch that throws leaves the
		// previous contents in place.
		CachedResourceType[] cached = session.getResourceTypes();
		types.clear();
		for (int i = 0; i < cached.length; i++) {
			add(cached[i]);
		}
	}

	private ServiceResourceType add(CachedResourceType cached) {
		// A name already in the map returns the object stored for it, so a base type named by
		// several composites, or listed again at top level, is built only once.
		ServiceResourceType type = types.get(cached.getName());
		if (type == null) {
			ServiceResourceType[] bases = null;
			// A non-composite type passes null bases, which ServiceResourceType turns into itself
			// as its only base.
			if (cached.isComposite()) {
				bases = new ServiceResourceType[cached.getBaseTypes().length];
				for (int i = 0; i < bases.length; i++) {
					bases[i] = add(cached.getBaseTypes()[i]);
				}
			}
			type = new ServiceResourceType(cached, bases);
			types.put(cached.getName(), type);
		}
		return type;
	}

	public AdapterServiceResourceTypeRouter getCache() {
		return this;
	}

	public ResourceType get(EntityKey key) throws ObjectNotFoundException {
		// The primary key is turned into text with String.valueOf, so a key of 5 looks up the type
		// named "5".
		ResourceType type = find(String.valueOf(key.getPrimaryKey()));
		if (type == null) {
			throw new ObjectNotFoundException("No resource type " + key.getPrimaryKey());
		}
		return type;
	}

	/**
	 * @return the type of that name, or null
	 */
	public ResourceType find(String name) {
		return types.get(name);
	}

	Collection<ServiceResourceType> getTypes() {
		// This is a live view of the map values, in insertion order, and it changes when loadCache
		// runs again.
		return types.values();
	}
}
