package com.caldazo.util;

/**
 * A resource that can't be loaded.
 */
public class ResourceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ResourceException(String message) {
		super(message);
	}
}
