package com.caldazo.sm.rm.cache.spi;

import java.io.Serializable;

import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * A resource type as the clients and servers keep it in their caches: its key and name, its
 * rollup levels, the total resource (the one resource of level 100) and, for a composite type,
 * its base types, one per dimension, with the role of each. A simple type is its own only base
 * type.
 */
public class CachedResourceType implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object key;
	private final String name;
	private final RollupLevel[] levels;
	private final Integer totalResourceKey;
	private final String totalResourceName;
	private final CachedResourceType[] baseTypes;
	private final String[] roles;

	/**
	 * @param baseTypes the types of the dimensions of a composite type, null for a simple type
	 * @param roles the roles of the dimensions, or null
	 */
	public CachedResourceType(Object key, String name, RollupLevel[] levels, Integer totalResourceKey,
			String totalResourceName, CachedResourceType[] baseTypes, String[] roles) {
		this.key = key;
		this.name = name;
		this.levels = levels;
		this.totalResourceKey = totalResourceKey;
		this.totalResourceName = totalResourceName;
		// A simple type is its own single base type, so baseTypes is never null, and isComposite
		// is true only for two or more dimensions.
		this.baseTypes = baseTypes == null ? new CachedResourceType[] { this } : baseTypes;
		this.roles = roles;
	}

	public Object getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public RollupLevel[] getLevels() {
		return levels;
	}

	/** The level of that id, or null. */
	public RollupLevel findRollupLevel(int id) {
		// Searches this type's own levels only: unlike RTCache.getRollupLevel, an id of another
		// type gives null.
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].getId() == id) {
				return levels[i];
			}
		}
		return null;
	}

	public Integer getTotalResourceKey() {
		return totalResourceKey;
	}

	public String getTotalResourceName() {
		return totalResourceName;
	}

	public boolean isComposite() {
		return baseTypes.length > 1;
	}

	public CachedResourceType[] getBaseTypes() {
		return baseTypes;
	}

	public String[] getRoles() {
		return roles;
	}

	public String toString() {
		return name;
	}
}
