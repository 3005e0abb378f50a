package com.caldazo.sm.combiner.shared.exceptions;

/**
 * A parameter of a combined computation is missing.
 */
public class CombinerNoParamException extends CombinerException {

	/**
	 * Fixed at 1. Changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public CombinerNoParamException(String message) {
		super(message);
	}
}
