package com.caldazo.sm.sqm.kpipublishing;

/**
 * Statistics of a KPI message processor.
 */
public interface KPIProcessingStatistics {

	/**
	 * Messages processed so far; each process call counts one.
	 */
	long getMessagesProcessed();
}
