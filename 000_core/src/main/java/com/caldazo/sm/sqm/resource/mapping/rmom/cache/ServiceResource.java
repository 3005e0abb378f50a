package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.util.TagReference;

/**
 * A resource or group of the resource cache, at its rollup level, with the group it is a member of
 * (its parent). The resource manager gives it no tags, time zone or GI.
 */
public class ServiceResource implements Resource {

	private final Integer key;

	private final String name;

	private final ResourceType type;

	private final RollupLevel level;

	private final ResourceValue value;

	/**
	 * Set after construction through setParent; null until then and for a resource without a
	 * group.
	 */
	private ServiceResource parent;

	/**
	 * The value is null for the total resource of a type.
	 */
	ServiceResource(Integer key, String name, ResourceType type, RollupLevel level, ResourceValue value) {
		this.key = key;
		this.name = name;
		this.type = type;
		this.level = level;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public ResourceType getResourceType() {
		return type;
	}

	public Integer getResourceOMKey() {
		return key;
	}

	public Tags getTags() {
		return TagReference.getDefault().getEmptyTags();
	}

	/**
	 * Always null, so TimeZoneSelectionAlgorithm falls back to the total resource, which is also a
	 * ServiceResource and gives null too.
	 */
	public TimeZone getTimezone() {
		return null;
	}

	public Long getGIId() {
		return null;
	}

	RollupLevel getRollupLevel() {
		return level;
	}

	ResourceValue getValue() {
		return value;
	}

	ServiceResource getParent() {
		return parent;
	}

	void setParent(ServiceResource parent) {
		this.parent = parent;
	}

	public String toString() {
		return name;
	}
}
