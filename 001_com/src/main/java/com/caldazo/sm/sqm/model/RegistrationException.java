package com.caldazo.sm.sqm.model;

/**
 * An indicator class that can't be registered.
 */
public class RegistrationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message names the class and what it lacks.
	 */
	public RegistrationException(String message) {
		super(message);
	}
}
