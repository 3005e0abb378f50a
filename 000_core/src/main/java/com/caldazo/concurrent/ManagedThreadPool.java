/*
 * Start creates the threads. Each thread loops, taking a ready consumer from the shared pool and
 * draining it with consumeAll. shutdown interrupts the threads: a thread waiting in take then gets
 * null and ends its loop.
 */
package com.caldazo.concurrent;

import com.caldazo.log.spi.CTLogger;

/**
 * A fixed number of named daemon threads serving the consumers of a {@link GenericConsumerPool}.
 */
public class ManagedThreadPool {

	private final String name;

	private final GenericConsumerPool pool;

	private final Thread[] threads;

	private final CTLogger logger;

	public ManagedThreadPool(String name, GenericConsumerPool pool, int size, CTLogger logger) {
		this.name = name;
		this.pool = pool;
		// A size of zero or below still gives one thread.
		this.threads = new Thread[Math.max(size, 1)];
		this.logger = logger;
	}

	public synchronized void start() {
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(name + "-" + i) {
				public void run() {
					for (PoolableConsumer consumer = pool.take(); consumer != null; consumer = pool.take()) {
						consumer.consumeAll();
					}
				}
			};
			// The threads are daemons, so they do not keep the JVM alive on their own.
			threads[i].setDaemon(true);
			threads[i].start();
		}
		if (logger.isDebug2On()) {
			logger.debug2(name + ": " + threads.length + " threads started");
		}
	}

	public synchronized void shutdown() {
		for (int i = 0; i < threads.length; i++) {
			if (threads[i] != null) {
				threads[i].interrupt();
			}
		}
	}
}
