package com.caldazo.sen.util;

/**
 * Thread that calls tryFlush on its flusher whenever a period has gone by since the last flush.
 */
public class QueueFlusher extends Thread {

	private final Flusher flusher;

	private final int period;

	/**
	 * A flush is due one period after this; it starts at construction time.
	 */
	private volatile long time = System.currentTimeMillis();

	private volatile boolean running = true;

	/**
	 * @param period milliseconds between flushes
	 */
	public QueueFlusher(Flusher flusher, int period) {
		super("QueueFlusher");
		setDaemon(true);
		this.flusher = flusher;
		this.period = period;
	}

	/**
	 * Sets the time of the last flush.
	 */
	public void setTime(long time) {
		// Setting it ahead, for instance after a batch went out full, puts off the next timed
		// flush.
		this.time = time;
	}

	public void run() {
		while (running) {
			// Example: period 1000, last flush at 5000, now 5400: wait is 600.
			long wait = time + period - System.currentTimeMillis();
			if (wait <= 0) {
				flusher.tryFlush();
				time = System.currentTimeMillis();
				wait = period;
			}
			try {
				// Capped at one period in case time was set ahead; at least 1 ms so sleep never
				// gets 0.
				Thread.sleep(Math.max(1, Math.min(wait, period)));
			} catch (InterruptedException e) {
				// An interrupt ends the thread; shutdown relies on it to stop a sleep early.
				return;
			}
		}
	}

	public void shutdown() {
		running = false;
		interrupt();
	}
}
