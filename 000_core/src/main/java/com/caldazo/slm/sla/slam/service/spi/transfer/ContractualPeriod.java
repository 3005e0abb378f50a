/*
 * Fixed start and end times, set once in the constructor. Nothing here checks that the start comes
 * before the end.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.Serializable;

/**
 * The period an SLA contract runs, in milliseconds.
 */
public class ContractualPeriod implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long startTime;

	private final long endTime;

	public ContractualPeriod(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
