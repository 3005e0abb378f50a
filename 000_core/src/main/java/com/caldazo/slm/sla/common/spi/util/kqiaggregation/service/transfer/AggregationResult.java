package com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer;

import java.io.Serializable;

/**
 * An aggregate of the KQI history, with the number of KQIs it was computed from and the number
 * the window should hold.
 */
public class AggregationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double result;

	private final long count;

	private final long expected;

	public AggregationResult(Double result, long count, long expected) {
		// A null result throws NullPointerException when it is unboxed.
		this.result = result.doubleValue();
		this.count = count;
		this.expected = expected;
	}

	public double getResult() {
		return result;
	}

	public long getCount() {
		return count;
	}

	public long getExpected() {
		return expected;
	}
}
