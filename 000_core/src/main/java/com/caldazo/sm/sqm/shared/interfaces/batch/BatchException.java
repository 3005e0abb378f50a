package com.caldazo.sm.sqm.shared.interfaces.batch;

/**
 * A batch that can't be committed or undone.
 */
public class BatchException extends Exception {

	private static final long serialVersionUID = 1L;

	public BatchException(String message) {
		super(message);
	}
}
