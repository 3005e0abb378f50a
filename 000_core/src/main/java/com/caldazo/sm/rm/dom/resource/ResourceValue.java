package com.caldazo.sm.rm.dom.resource;

import com.caldazo.om.common.EntityValue;

/**
 * A resource of the resource manager: its key, its name (user label) and description, its type
 * and rollup level, and whether it is a group of other resources.
 */
public class ResourceValue implements EntityValue {

	private static final long serialVersionUID = 1L;

	private final Integer resourceKey;
	private final String userLabel;
	private final String description;
	private final String resourceType;
	private final int rollupLevel;

	/**
	 * Everything is kept as given and never changed; any of the values but rollupLevel may be
	 * null.
	 */
	public ResourceValue(Integer resourceKey, String userLabel, String description, String resourceType,
			int rollupLevel) {
		this.resourceKey = resourceKey;
		this.userLabel = userLabel;
		this.description = description;
		this.resourceType = resourceType;
		this.rollupLevel = rollupLevel;
	}

	public Integer getResourceKey() {
		return resourceKey;
	}

	public String getUserLabel() {
		return userLabel;
	}

	public String getDescription() {
		return description;
	}

	/** The name of its resource type. */
	public String getResourceType() {
		return resourceType;
	}

	/** The id of its rollup level. */
	public int getRollupLevel() {
		return rollupLevel;
	}

	/**
	 * Always false here; ResourceGroupValue overrides it to true.
	 */
	public Boolean isGroup() {
		return Boolean.FALSE;
	}

	public String toString() {
		return userLabel;
	}
}
