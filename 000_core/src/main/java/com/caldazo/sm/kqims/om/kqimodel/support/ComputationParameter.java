package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * One input of a combined KQI model: the variable name the formula uses, the constituent model,
 * its fixed weight and how its snapshots are aggregated over resources and over time.
 */
public class ComputationParameter implements Serializable {

	/**
	 * Serialised inside the stored combined model, so changing its fields affects the definitions
	 * already stored.
	 */
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String modelName;
	private final double parameterWeight;
	private final AggregationAlgorithm resourceAggregation;
	private final AggregationAlgorithm temporalAggregation;

	public ComputationParameter(String name, String modelName, double parameterWeight,
			AggregationAlgorithm resourceAggregation, AggregationAlgorithm temporalAggregation) {
		this.name = name;
		this.modelName = modelName;
		this.parameterWeight = parameterWeight;
		this.resourceAggregation = resourceAggregation;
		this.temporalAggregation = temporalAggregation;
	}

	public String getName() {
		return name;
	}

	public String getModelName() {
		return modelName;
	}

	public double getParameterWeight() {
		return parameterWeight;
	}

	public AggregationAlgorithm getResourceAggregation() {
		// Either aggregation may be one with no SQL form (getSql returns null), such as Product or
		// WCMean.
		return resourceAggregation;
	}

	public AggregationAlgorithm getTemporalAggregation() {
		return temporalAggregation;
	}
}
