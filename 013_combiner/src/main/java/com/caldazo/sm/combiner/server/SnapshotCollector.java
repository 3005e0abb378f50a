/*
 * Forwards each snapshot of one constituent model to the computations subscribed to it.
 * Subscription changes and delivery can run on different threads. They share the subscriber list,
 * which is read and changed only while holding this collector's lock.
 */
package com.caldazo.sm.combiner.server;

import java.util.ArrayList;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;

/**
 * The values of one constituent model: hands each one to the computations subscribed to it.
 */
public final class SnapshotCollector {

	private final IndicatorClass indicatorClass;

	/**
	 * Order of subscription is order of delivery. The contains check in subscribe keeps a
	 * subscriber from appearing twice, so it gets each snapshot once.
	 */
	private final ArrayList<InstantSubscriber> subscribers = new ArrayList<InstantSubscriber>();

	SnapshotCollector(IndicatorClass indicatorClass) {
		this.indicatorClass = indicatorClass;
	}

	/** The indicator class of the model. */
	public IndicatorClass getIndicatorClass() {
		return indicatorClass;
	}

	public synchronized void subscribe(InstantSubscriber subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unsubscribe(InstantSubscriber subscriber) {
		subscribers.remove(subscriber);
	}

	void addSnapshot(IndicatorSnapshot snapshot) {
		InstantSubscriber[] targets;
		synchronized (this) {
			// Copies the subscribers under the lock and calls them after releasing it. A
			// subscriber can then subscribe or unsubscribe from inside update without changing the
			// list being iterated. No lock is held while subscriber code runs.
			targets = subscribers.toArray(new InstantSubscriber[subscribers.size()]);
		}
		for (int i = 0; i < targets.length; i++) {
			targets[i].update(snapshot);
		}
	}
}
