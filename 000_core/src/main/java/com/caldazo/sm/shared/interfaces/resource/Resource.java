package com.caldazo.sm.shared.interfaces.resource;

import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.sm.shared.interfaces.tag.Tags;

/**
 * A resource as the adapters know it: its name and type, its key in the resource manager, its
 * tags, its time zone (null when it has none) and its geographic id.
 */
public interface Resource {

	String getName();

	ResourceType getResourceType();

	Integer getResourceOMKey();

	Tags getTags();

	/**
	 * Null when the resource has no time zone; check before using it.
	 */
	TimeZone getTimezone();

	Long getGIId();
}
