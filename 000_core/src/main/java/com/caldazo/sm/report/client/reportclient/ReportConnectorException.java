package com.caldazo.sm.report.client.reportclient;

/**
 * A report could not be opened.
 */
public class ReportConnectorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the cause of the failure for callers to log or show.
	 */
	public ReportConnectorException(String message, Throwable cause) {
		super(message, cause);
	}
}
