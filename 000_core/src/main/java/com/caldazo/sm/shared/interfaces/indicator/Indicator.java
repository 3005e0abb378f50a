package com.caldazo.sm.shared.interfaces.indicator;

import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * An indicator: an indicator class on a tuple of resources.
 */
public interface Indicator {

	String getName();

	String getDisplayName();

	IndicatorClass getIndicatorClass();

	IndicatorKey getIndicatorKey();

	/**
	 * The tuple of resources, one per dimension of the class's resource type.
	 */
	Resource[] getResource();

	Integer getTimezone();
}
