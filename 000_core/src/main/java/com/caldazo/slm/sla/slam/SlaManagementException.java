/*
 * Checked failure of the SLA store, with a message and optionally its cause, such as an
 * SQLException.
 */
package com.caldazo.slm.sla.slam;

/**
 * A failure of the SLA store.
 */
public class SlaManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	public SlaManagementException(String message) {
		super(message);
	}

	public SlaManagementException(String message, Throwable cause) {
		super(message, cause);
	}
}
