package com.caldazo.sen;

/**
 * Failure to make, send or read a SEN (service event notification).
 */
public class SENException extends Exception {

	private static final long serialVersionUID = 1L;

	public SENException(String message) {
		super(message);
	}

	/**
	 * The message is the cause's toString().
	 */
	public SENException(Throwable cause) {
		super(cause);
	}

	public SENException(String message, Throwable cause) {
		super(message, cause);
	}
}
