package com.caldazo.sm.sqm.timezone.selection;

import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * Chooses the time zone to report for a resource where no KQI value gives one: the resource's
 * own zone, else that of the total resource of its type; null when neither has one.
 */
public final class TimeZoneSelectionAlgorithm {

	private static final TimeZoneSelectionAlgorithm instance = new TimeZoneSelectionAlgorithm();

	private TimeZoneSelectionAlgorithm() {
	}

	public static TimeZoneSelectionAlgorithm getInstance() {
		return instance;
	}

	public TimeZone deduceTimeZone(Resource resource) {
		TimeZone zone = resource.getTimezone();
		// A resource without a type gets only its own zone.
		if (zone == null && resource.getResourceType() != null) {
			Resource total = resource.getResourceType().getTotalResource();
			// Skips the total when it is the resource itself, whose zone was just read as null.
			if (total != null && total != resource) {
				zone = total.getTimezone();
			}
		}
		return zone;
	}
}
