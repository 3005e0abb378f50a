package com.caldazo.slm.sla.common;

/**
 * A value that can't be provisioned into an SLA (a resource at a rollup level the clause's KQI
 * model has no values for, for example).
 */
public class SlaProvisioningException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so it passes through methods that don't declare it.
	 */
	public SlaProvisioningException(String message) {
		super(message);
	}
}
