package com.caldazo.concurrent;

import java.util.LinkedList;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * The consumers that have items waiting, in the order they became ready; the threads of a
 * {@link ManagedThreadPool} take them one at a time.
 */
public class GenericConsumerPool {

	private static final CTLogger logger = LoggingManager.getLogger(GenericConsumerPool.class);

	private final LinkedList ready = new LinkedList();

	synchronized void ready(PoolableConsumer consumer) {
		ready.addLast(consumer);
		// Wakes all waiting threads; those that find the list already emptied wait again.
		notifyAll();
	}

	/**
	 * @return the next consumer with items waiting, null when the thread is interrupted
	 */
	synchronized PoolableConsumer take() {
		while (ready.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				// null ends the loop of a pool thread. wait clears the interrupt status.
				return null;
			}
		}
		return (PoolableConsumer) ready.removeFirst();
	}

	void failed(PoolableConsumer consumer, RuntimeException e) {
		// This only logs, and the consumer goes on with its next item.
		logger.error("A consumer failed: " + e, e);
	}
}
