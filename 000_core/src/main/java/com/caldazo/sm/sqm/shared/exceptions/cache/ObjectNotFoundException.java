package com.caldazo.sm.sqm.shared.exceptions.cache;

/**
 * An object that is not in a cache.
 */
public class ObjectNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message) {
		super(message);
	}
}
