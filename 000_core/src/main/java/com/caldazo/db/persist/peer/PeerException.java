package com.caldazo.db.persist.peer;

/**
 * A peer could not connect, or could not run its statements.
 */
public class PeerException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Connection, SQL and mapping failures; the session rethrows them as PersistenceException.
	 */
	public PeerException(String message) {
		super(message);
	}

	public PeerException(Throwable cause) {
		super(cause);
	}
}
