package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * The computation of a combined KQI model: the value formula and the weight formula (null for
 * none) over the names of its parameters.
 */
public class CombinedComputation implements Serializable {

	/**
	 * Serialised inside the stored definition of its combined model.
	 */
	private static final long serialVersionUID = 1L;

	private final String displayName;
	private final String formula;
	private final String weightFormula;
	private final ComputationParameter[] parameters;

	public CombinedComputation(String displayName, String formula, String weightFormula,
			ComputationParameter[] parameters) {
		this.displayName = displayName;
		this.formula = formula;
		this.weightFormula = weightFormula;
		// The array is kept as given, not copied, so later changes by the caller show here too.
		this.parameters = parameters;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFormula() {
		return formula;
	}

	public String getWeightFormula() {
		return weightFormula;
	}

	public ComputationParameter[] getParameters() {
		return parameters;
	}
}
