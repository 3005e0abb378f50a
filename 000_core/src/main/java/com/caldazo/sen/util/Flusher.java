package com.caldazo.sen.util;

/**
 * Hands its pending batch over when the {@link QueueFlusher} finds it is time.
 */
public interface Flusher {

	/**
	 * Runs on the flusher's thread, so it must take the locks it needs itself.
	 */
	void tryFlush();
}
