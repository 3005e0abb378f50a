package com.caldazo.service.timezone.util;

/**
 * The time-zone table could not be read.
 */
public class TimeZoneManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeZoneManagementException(String message) {
		super(message);
	}

	/**
	 * Wraps the IOException or NumberFormatException met while reading the table.
	 */
	public TimeZoneManagementException(Throwable cause) {
		super(cause);
	}
}
