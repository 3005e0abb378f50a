package com.caldazo.sen;

/**
 * A SEN connection that can't be made from its class name and parameters.
 */
public class SENInstantiationException extends SENException {

	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor takes the failure of making or initialising the connection as cause.
	 */
	public SENInstantiationException(String message, Throwable cause) {
		super(message, cause);
	}
}
