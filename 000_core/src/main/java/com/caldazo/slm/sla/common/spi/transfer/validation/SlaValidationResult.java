package com.caldazo.slm.sla.common.spi.transfer.validation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The outcome of the validation of one SLA: its state (0 valid, 1 with findings, 2 could not be
 * validated), its lifecycle, the findings on the SLA as a whole and those of each clause (by
 * clause name, a List of ValidationError each).
 */
public class SlaValidationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String lifecycle;

	private final int validationState;

	private final List slaValidationErrors;

	private final HashMap clauseValidationErrors;

	public SlaValidationResult(String name, String lifecycle, int validationState, List slaValidationErrors,
			HashMap clauseValidationErrors) {
		this.name = name;
		this.lifecycle = lifecycle;
		this.validationState = validationState;
		// Both collections are kept as given, not copied, and the getters return them, so a change
		// on either side is shared.
		this.slaValidationErrors = slaValidationErrors;
		this.clauseValidationErrors = clauseValidationErrors;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the lifecycle of the SLA, or null
	 */
	public String getLifecycle() {
		return lifecycle;
	}

	public int getValidationState() {
		return validationState;
	}

	public List getSlaValidationErrors() {
		return slaValidationErrors;
	}

	public HashMap getClauseValidationErrors() {
		return clauseValidationErrors;
	}
}
