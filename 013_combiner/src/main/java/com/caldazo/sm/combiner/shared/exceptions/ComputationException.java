package com.caldazo.sm.combiner.shared.exceptions;

/**
 * A combined computation that can't be done: its formula doesn't compile or an aggregation can't
 * be applied.
 */
public class ComputationException extends CombinerException {

	/**
	 * Fixed at 1. Changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public ComputationException(String message) {
		super(message);
	}
}
