package com.caldazo.sm.kqims.kqifeed.spi;

/**
 * Told by the KQI collector where a batch of KQIs starts and ends; the handlers get the KQIs of a
 * batch between the two calls.
 */
public interface ControlPoint {

	/**
	 * Every call is followed by stopKQIProcess, even when the batch fails.
	 */
	void startKQIProcess();

	void stopKQIProcess();
}
