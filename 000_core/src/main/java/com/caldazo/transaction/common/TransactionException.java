package com.caldazo.transaction.common;

/**
 * A transaction could not be begun, committed or rolled back.
 */
public class TransactionException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransactionException(String message) {
		super(message);
	}

	/**
	 * The message becomes the cause's toString, as Exception(Throwable) sets it.
	 */
	public TransactionException(Throwable cause) {
		super(cause);
	}
}
