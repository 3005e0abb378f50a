package com.caldazo.sm.sqm.model.dom.exception;

/**
 * The KQI models can't be read from the model server.
 */
public class DomClientException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause holds the session failure that stopped the read.
	 */
	public DomClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
