package com.caldazo.sm.combiner.server;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;

/**
 * Hears the new values of the constituent models it subscribed to (see {@link SnapshotCollector}).
 */
public interface InstantSubscriber {

	/**
	 * Called on the collector's thread, outside the collector's lock, once for each new value of
	 * the subscribed model.
	 */
	void update(IndicatorSnapshot snapshot);
}
