package com.caldazo.concurrent;

import java.util.LinkedList;

/**
 * Queue of objects between threads: producers put, a consumer takes them in ranges.
 */
public class Queue {

	private static final long WAIT = 1000;

	private final LinkedList items = new LinkedList();

	public Queue() {
	}

	public synchronized void put(Object item) {
		items.addLast(item);
		notifyAll();
	}

	/**
	 * Takes up to howMany objects, waiting up to a second for the first one.
	 *
	 * @return the objects in the order they were put, or null when none came
	 */
	public synchronized Object[] getRange(int howMany) {
		if (items.isEmpty()) {
			try {
				// Waits once. A spurious wakeup or an interrupt before an item arrives returns
				// null, and the interrupt status is restored.
				wait(WAIT);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (items.isEmpty()) {
				return null;
			}
		}
		// A howMany of 0 gives an empty array when items are waiting.
		Object[] range = new Object[Math.min(howMany, items.size())];
		for (int i = 0; i < range.length; i++) {
			range[i] = items.removeFirst();
		}
		return range;
	}
}
