package com.caldazo.om.exceptions;

/**
 * A bad argument of an OM operation.
 */
public class OMIllegalArgumentException extends OMException {

	/**
	 * Kept fixed so that serialized instances stay readable between builds.
	 */
	private static final long serialVersionUID = 1L;

	public OMIllegalArgumentException(String message) {
		super(message);
	}

	public OMIllegalArgumentException(String message, Throwable cause) {
		super(message, cause);
	}
}
