package com.caldazo.db.persist;

/**
 * A persistent or procedural session could not be configured, or could not read or write.
 */
public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	/**
	 * Wraps peer, SQL and class loading failures, keeping them as the cause.
	 */
	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
