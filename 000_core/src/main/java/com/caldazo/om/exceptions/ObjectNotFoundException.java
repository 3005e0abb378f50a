package com.caldazo.om.exceptions;

/**
 * An object (such as a session) that is not there.
 */
public class ObjectNotFoundException extends OMException {

	/**
	 * Kept fixed so that serialized instances stay readable between builds.
	 */
	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message) {
		super(message);
	}

	public ObjectNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
