package com.caldazo.sm.provisioning.cache;

import com.caldazo.om.common.EntityKey;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;

/**
 * The source (resource) types of the KQI model editor, as the resource manager knows them (RTCache).
 */
public final class SourceTypeCache {

	private static final SourceTypeCache cache = new SourceTypeCache();

	private SourceTypeCache() {
	}

	public static SourceTypeCache getCache() {
		return cache;
	}

	/**
	 * @return the name of the resource type of that key; null for no key or a type the resource
	 *         manager doesn't have
	 */
	public String resolveEntityKey(EntityKey key) {
		RTCache types = RTCache.getInstance();
		// Also gives null when RTCache can't be loaded at all.
		if (key == null || types == null) {
			return null;
		}
		// The key's primary key is turned into a string to look the type up by name; the name
		// returned is the cached type's own.
		CachedResourceType type = types.getResourceType(String.valueOf(key.getPrimaryKey()));
		return type == null ? null : type.getName();
	}
}
