/*
 * Part of the stand-in for the absent trouble-ticket system (see TTSystemProxy): a request the
 * system refuses.
 */
package com.caldazo.sm.ttsystem.system;

public class TTSystemException extends Exception {

	private static final long serialVersionUID = 1L;

	public TTSystemException(String message) {
		super(message);
	}
}
