package com.caldazo.sm.sqm.batch;

import com.caldazo.sm.mediation.spi.TimeInterval;

/**
 * One processing batch: the data of one interval, processed from its kick-off on.
 */
public interface BatchData {

	String getBatchId();

	/**
	 * The interval of the batch's data, not the time it was processed.
	 */
	TimeInterval getTimeInterval();

	/** When the batch was started (ms since 1970). */
	long getKickoffTime();
}
