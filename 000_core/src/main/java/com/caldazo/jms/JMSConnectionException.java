package com.caldazo.jms;

/**
 * The JMS broker can't be reached.
 */
public class JMSConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Used when there is no JMS cause, as for a publisher that was never started.
	 */
	public JMSConnectionException(String message) {
		super(message);
	}

	public JMSConnectionException(Throwable cause) {
		super(cause);
	}
}
