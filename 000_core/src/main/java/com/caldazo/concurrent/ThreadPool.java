package com.caldazo.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of threads that run the requests added to the pool, in the order they came.
 */
public class ThreadPool {

	private final int size;

	private final boolean daemon;

	private ExecutorService executor;

	public ThreadPool(int size, boolean daemon) {
		this.size = size;
		this.daemon = daemon;
	}

	public synchronized void start() {
		// Executors rejects a size below 1 with IllegalArgumentException. All threads are named
		// ThreadPool.
		executor = Executors.newFixedThreadPool(size, new ThreadFactory() {
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "ThreadPool");
				thread.setDaemon(daemon);
				return thread;
			}
		});
	}

	public synchronized void addRequest(Runnable request) {
		// After shutdown the executor rejects new requests.
		executor.execute(request);
	}

	/**
	 * Lets the requests already added finish, and waits for them; no new one is taken.
	 */
	public void shutdown() throws InterruptedException {
		ExecutorService stopped;
		synchronized (this) {
			stopped = executor;
			// Awaited outside the lock, so other calls aren't blocked. Long.MAX_VALUE milliseconds
			// is no limit in practice.
			stopped.shutdown();
		}
		stopped.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
	}
}
