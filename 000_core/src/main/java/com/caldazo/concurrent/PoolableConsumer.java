package com.caldazo.concurrent;

import java.util.LinkedList;

/**
 * A consumer of items that the threads of a {@link ManagedThreadPool} serve: the items put to it
 * are consumed in the order they came, by one thread at a time.
 */
public abstract class PoolableConsumer {

	private final LinkedList items = new LinkedList();

	private GenericConsumerPool pool;

	private boolean busy;

	/**
	 * The consumer is served by the threads of that pool from now on.
	 */
	public void joinPool(GenericConsumerPool pool) {
		// Must be called before the first put, which hands the consumer to this pool.
		this.pool = pool;
	}

	/**
	 * Queues the item; the pool hands the consumer to one of its threads.
	 */
	public void put(Object item) {
		boolean ready;
		synchronized (this) {
			items.addLast(item);
			// Only the first item put to an idle consumer queues it. With more items it is already
			// queued or being served, so it is in the pool at most once.
			ready = !busy && items.size() == 1;
		}
		if (ready) {
			pool.ready(this);
		}
	}

	/**
	 * Waits until every item put so far is consumed.
	 */
	public synchronized void waitIdle() throws InterruptedException {
		while (busy || !items.isEmpty()) {
			wait();
		}
	}

	/**
	 * Consumes the items that are queued, then gives the consumer back to the pool if more came.
	 */
	void consumeAll() {
		// Items put meanwhile are consumed in this same call. busy is cleared under the lock put
		// uses, so no item is left behind.
		for (;;) {
			Object item;
			synchronized (this) {
				if (items.isEmpty()) {
					busy = false;
					notifyAll();
					return;
				}
				busy = true;
				item = items.removeFirst();
			}
			try {
				// consume runs outside the lock, so put doesn't wait for it.
				consume(item);
			} catch (RuntimeException e) {
				pool.failed(this, e);
			}
		}
	}

	protected abstract void consume(Object item);
}
