package com.caldazo.service;

/**
 * Failure of a session or entity operation.
 */
public class OMException extends Exception {

	private static final long serialVersionUID = 1L;

	public OMException(String message) {
		super(message);
	}

	/**
	 * Used to wrap JMS and RMI failures as the cause.
	 */
	public OMException(Throwable cause) {
		super(cause);
	}

	public OMException(String message, Throwable cause) {
		super(message, cause);
	}
}
