package com.caldazo.sm.sqm.rollup;

import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;

/**
 * One input of an Expression KQI: the variable name the formula uses, the input model and its
 * indicator class, and how its values are aggregated (null for none).
 */
public class ComputationParameter {
	/**
	 * The name the formula uses. modelName selects the model whose values it receives.
	 */
	private String name;
	private String modelName;
	/**
	 * Null when the input's values are taken without aggregation.
	 */
	private AggregationAlgorithm aggr;
	private IndicatorClass indicatorClass;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public AggregationAlgorithm getAggr() {
		return aggr;
	}

	public void setAggr(AggregationAlgorithm aggr) {
		this.aggr = aggr;
	}

	public IndicatorClass getIndicatorClass() {
		return indicatorClass;
	}

	public void setIndicatorClass(IndicatorClass indicatorClass) {
		this.indicatorClass = indicatorClass;
	}
}
