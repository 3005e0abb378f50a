package com.caldazo.service;

/**
 * A bad argument of a session or entity operation.
 */
public class OMIllegalArgumentException extends OMException {

	private static final long serialVersionUID = 1L;

	public OMIllegalArgumentException(String message) {
		// Caught wherever OMException is, being its subclass.
		super(message);
	}
}
