package com.caldazo.om.exceptions;

/**
 * An OM operation that can't run in the present state (such as an unreachable registry).
 */
public class OMIllegalStateException extends OMException {

	/**
	 * Kept fixed so that serialized instances stay readable between builds.
	 */
	private static final long serialVersionUID = 1L;

	public OMIllegalStateException(String message) {
		super(message);
	}

	public OMIllegalStateException(String message, Throwable cause) {
		super(message, cause);
	}
}
