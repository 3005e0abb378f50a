package com.caldazo.config;

import com.caldazo.lang.CTException;

/**
 * A configuration that can't be found or read.
 */
public class ConfigurationException extends CTException {

	private static final long serialVersionUID = 1L;

	/**
	 * A CTException, so callers catching CTException, such as MiddlewareSettings.get, catch it
	 * too.
	 */
	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
