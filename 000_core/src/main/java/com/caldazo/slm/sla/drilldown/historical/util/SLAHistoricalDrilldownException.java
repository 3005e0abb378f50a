package com.caldazo.slm.sla.drilldown.historical.util;

/**
 * A failure of the historical clause session.
 */
public class SLAHistoricalDrilldownException extends Exception {

	private static final long serialVersionUID = 1L;

	public SLAHistoricalDrilldownException(Throwable cause) {
		// The message is the cause's, so cause must not be null or this throws
		// NullPointerException.
		super(cause.getMessage(), cause);
	}
}
