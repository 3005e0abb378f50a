package com.caldazo.sm.combiner.server;

import java.util.HashMap;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;

/**
 * The constituent values of one combined KQI: per constituent model, the most recent value of each
 * resource that feeds the KQI.
 */
public final class ModelSnapshotContainer {

	private final ResourceIdentifier resource;

	/**
	 * Maps a model name to a resource and then to its latest value. It is read and written only
	 * under this object's lock.
	 */
	private final HashMap<String, HashMap<ResourceIdentifier, IndicatorSnapshot>> snapshots = new HashMap<String, HashMap<ResourceIdentifier, IndicatorSnapshot>>();

	/** @param resource the resources of the KQI */
	public ModelSnapshotContainer(ResourceIdentifier resource) {
		this.resource = resource;
	}

	public ResourceIdentifier getResourceIdentifier() {
		return resource;
	}

	/**
	 * Keeps the value in place of an older one of the same model and resource.
	 */
	public synchronized void addSnapshot(String model, ResourceIdentifier from, IndicatorSnapshot snapshot) {
		HashMap<ResourceIdentifier, IndicatorSnapshot> values = snapshots.get(model);
		if (values == null) {
			values = new HashMap<ResourceIdentifier, IndicatorSnapshot>();
			snapshots.put(model, values);
		}
		IndicatorSnapshot old = values.get(from);
		// The first value of a resource is stored as it is. Later values go through getMostRecent
		// of the stored value instead of replacing it directly.
		values.put(from, old == null ? snapshot : old.getMostRecent(snapshot));
	}

	/**
	 * @return the values of the model, one a resource; none when there are none
	 */
	public synchronized IndicatorSnapshot[] getSnapshots(String model) {
		HashMap<ResourceIdentifier, IndicatorSnapshot> values = snapshots.get(model);
		if (values == null) {
			return new IndicatorSnapshot[0];
		}
		// Returns a copy, so callers can iterate it without holding the lock. The order follows
		// the HashMap, not the order of arrival.
		return values.values().toArray(new IndicatorSnapshot[values.size()]);
	}
}
