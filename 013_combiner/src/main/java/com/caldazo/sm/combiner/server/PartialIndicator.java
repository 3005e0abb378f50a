package com.caldazo.sm.combiner.server;

import com.caldazo.sm.shared.interfaces.indicator.Indicator;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorKey;
import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * The indicator of an indicator class on the resources of a resource identifier; equal when both
 * are.
 */
final class PartialIndicator implements Indicator {

	private final IndicatorClass indicatorClass;

	/**
	 * Not final, so updateResource can swap in an equal identifier. Equality and the hash rest on
	 * resource keys, so the indicator stays equal while resource names change.
	 */
	private ResourceIdentifier resource;

	PartialIndicator(IndicatorClass indicatorClass, ResourceIdentifier resource) {
		this.indicatorClass = indicatorClass;
		this.resource = resource;
	}

	/** Takes the resources of an equal identifier, with their latest names. */
	void updateResource(ResourceIdentifier resource) {
		this.resource = resource;
	}

	public String getName() {
		return indicatorClass.getName() + "[" + resource + "]";
	}

	public String getDisplayName() {
		return getName();
	}

	public IndicatorClass getIndicatorClass() {
		return indicatorClass;
	}

	public IndicatorKey getIndicatorKey() {
		// There is no key and no timezone. This indicator is known only by its class and its
		// resources.
		return null;
	}

	public Resource[] getResource() {
		return resource.getResources();
	}

	public Integer getTimezone() {
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof PartialIndicator && indicatorClass.equals(((PartialIndicator) o).indicatorClass)
				&& resource.equals(((PartialIndicator) o).resource);
	}

	public int hashCode() {
		// Uses the same two fields as equals, so equal indicators hash alike.
		return resource.hashCode() * 3 + indicatorClass.hashCode();
	}
}
