package com.valvalia.sqm.svc.model;

/**
 * A failure of the service model server.
 */
public class ServiceModelManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries a message only; a cause has to be put into the text.
	 */
	public ServiceModelManagementException(String message) {
		super(message);
	}
}
