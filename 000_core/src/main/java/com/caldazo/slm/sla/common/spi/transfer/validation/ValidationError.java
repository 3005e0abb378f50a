package com.caldazo.slm.sla.common.spi.transfer.validation;

import java.io.Serializable;

/**
 * One finding of the validation of an SLA: a code (its text is given by ValidationMessageFormatter),
 * the parameters of that text and a severity (0 warning, 1 error).
 */
public class ValidationError implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	private final Object[] errorParams;

	private final int severity;

	public ValidationError(int errorCode, Object[] errorParams, int severity) {
		this.errorCode = errorCode;
		// Kept and returned as given, so a change to the array changes the finding's text
		// parameters.
		this.errorParams = errorParams;
		this.severity = severity;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Object[] getErrorParams() {
		return errorParams;
	}

	public int getSeverity() {
		return severity;
	}
}
