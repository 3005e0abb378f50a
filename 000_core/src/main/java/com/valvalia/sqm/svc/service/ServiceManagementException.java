package com.valvalia.sqm.svc.service;

/**
 * A failure of the service manager.
 */
public class ServiceManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only, no cause.
	 */
	public ServiceManagementException(String message) {
		super(message);
	}
}
