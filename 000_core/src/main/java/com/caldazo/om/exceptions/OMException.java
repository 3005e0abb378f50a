/*
 * Checked exception for a failed OM operation, built from a message, a cause or both.
 */
package com.caldazo.om.exceptions;

/**
 * Failure of an OM operation.
 */
public class OMException extends Exception {

	private static final long serialVersionUID = 1L;

	public OMException(String message) {
		super(message);
	}

	public OMException(Throwable cause) {
		super(cause);
	}

	public OMException(String message, Throwable cause) {
		super(message, cause);
	}
}
