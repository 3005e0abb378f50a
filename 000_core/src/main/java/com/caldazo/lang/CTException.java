/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package com.caldazo.lang;

/**
 * Checked exception of the program.
 */
public class CTException extends Exception {

	private static final long serialVersionUID = 1L;

	public CTException(String message) {
		super(message);
	}

	public CTException(String message, Throwable cause) {
		super(message, cause);
	}
}
