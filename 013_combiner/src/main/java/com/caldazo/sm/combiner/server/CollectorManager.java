package com.caldazo.sm.combiner.server;

import java.util.HashMap;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;

/**
 * The collectors of the constituent models of the process, by model name: a value, received or
 * computed, goes to the collector of its model.
 */
public final class CollectorManager {

	private static final CollectorManager instance = new CollectorManager();

	private final HashMap<String, SnapshotCollector> collectors = new HashMap<String, SnapshotCollector>();

	private CollectorManager() {
	}

	public static CollectorManager getInstance() {
		return instance;
	}

	/**
	 * Makes the collector of the model of the indicator class, unless there is one.
	 */
	public synchronized void addCollector(IndicatorClass indicatorClass) {
		// A model shared by several combined models gets a single collector; a second add keeps
		// the first one.
		if (!collectors.containsKey(indicatorClass.getName())) {
			collectors.put(indicatorClass.getName(), new SnapshotCollector(indicatorClass));
		}
	}

	/** @return the collector of the model, or null */
	public synchronized SnapshotCollector getCollector(String modelName) {
		return collectors.get(modelName);
	}

	/**
	 * Hands the value to the collector of its model; a value of a model that is no constituent is
	 * dropped.
	 */
	public void addSnapshot(IndicatorSnapshot snapshot) {
		// The lookup takes the manager's lock, but the collector's addSnapshot runs outside it.
		SnapshotCollector collector = getCollector(snapshot.getIndicator().getIndicatorClass().getName());
		if (collector != null) {
			collector.addSnapshot(snapshot);
		}
	}

	/** Drops every collector. */
	public synchronized void clear() {
		// After this, addSnapshot drops every value until collectors are added again.
		collectors.clear();
	}
}
