/*
 * Checked exception for combiner failures. The wrapping constructors reuse the cause's message as
 * their own and keep the cause for its stack trace.
 */
package com.caldazo.sm.combiner.shared.exceptions;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.sm.sqm.shared.exceptions.common.AdapterException;

/**
 * An error of the combiner.
 */
public class CombinerException extends Exception {

	private static final long serialVersionUID = 1L;

	public CombinerException(String message) {
		super(message);
	}

	public CombinerException(AdapterException cause) {
		super(cause.getMessage(), cause);
	}

	public CombinerException(OMException cause) {
		super(cause.getMessage(), cause);
	}
}
