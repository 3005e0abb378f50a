package com.caldazo.jdbc.pool;

import com.caldazo.lang.CTException;

/**
 * A pool could not hand out a connection.
 */
public class PoolException extends CTException {

	private static final long serialVersionUID = 1L;

	/**
	 * When Session opens a connection, the cause is the driver's SQLException.
	 */
	public PoolException(String message, Throwable cause) {
		super(message, cause);
	}
}
