package com.caldazo.sm.kqims.service.kqimodel.ui;

/**
 * A KQI model that the client can't get from its cache or from the model server.
 */
public class CacheException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * KQIModelService throws this when it has no session or a read fails.
	 */
	public CacheException(String message) {
		super(message);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
