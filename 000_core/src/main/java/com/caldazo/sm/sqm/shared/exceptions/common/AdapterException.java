/*
 * Checked exception of the adapter framework, built from a message or wrapping a cause whose
 * message it copies.
 */
package com.caldazo.sm.sqm.shared.exceptions.common;

/**
 * An error of the adapter framework.
 */
public class AdapterException extends Exception {

	private static final long serialVersionUID = 1L;

	public AdapterException(String message) {
		super(message);
	}

	public AdapterException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
