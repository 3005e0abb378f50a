/*
 * Checked exception for model provisioning failures, built from a plain message or by wrapping a
 * DOM client failure or an object-model state failure.
 */
package com.caldazo.sm.sqm.model;

import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.sm.sqm.model.dom.exception.DomClientException;

/**
 * The KQI models can't be read or turned into indicator classes.
 */
public class ModelProvisioningException extends Exception {

	private static final long serialVersionUID = 1L;

	public ModelProvisioningException(String message) {
		super(message);
	}

	/**
	 * Copies the cause's message so both exceptions read the same, and keeps the cause for its
	 * stack trace.
	 */
	public ModelProvisioningException(DomClientException cause) {
		super(cause.getMessage(), cause);
	}

	public ModelProvisioningException(OMIllegalStateException cause) {
		super(cause.getMessage(), cause);
	}
}
