package com.caldazo.slm.sla.common.spi.util;

/**
 * What a debug dump of the SLA evaluator shows.
 */
public interface DebugCodes {

	/** The flow of KQIs through the collector. */
	public static final int DEBUG_KQI_FLOW = 1;

	/** The monitored SLAs, their clauses and states (argument: a version id, or null for all). */
	public static final int DEBUG_SLA_STATES = 2;

	/** The number of SLA updates waiting. */
	public static final int DEBUG_QUEUE = 3;

	/** The subscribers of the collector. */
	public static final int DEBUG_SUBSCRIBERS = 5;
}
