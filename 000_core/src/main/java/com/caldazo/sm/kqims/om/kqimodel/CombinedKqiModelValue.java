package com.caldazo.sm.kqims.om.kqimodel;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;

/**
 * A KQI model computed by the combiner from other models (its computation), at each new value
 * of a constituent or, when it has a periodicity (seconds, more than 0), periodically.
 */
public class CombinedKqiModelValue extends KqiModelValue {

	private static final long serialVersionUID = 1L;

	private Integer periodicity;
	private CombinedComputation computation;

	/**
	 * Seconds between periodic computations. Null or 0 means the model is computed only at each
	 * new constituent value.
	 */
	public Integer getPeriodicity() throws OMIllegalStateException {
		return periodicity;
	}

	public void setPeriodicity(Integer periodicity) {
		this.periodicity = periodicity;
	}

	/**
	 * Null until setComputation is called.
	 */
	public CombinedComputation extractComputation() throws OMIllegalStateException {
		return computation;
	}

	public void setComputation(CombinedComputation computation) {
		this.computation = computation;
	}

	/**
	 * Sets the rollup; null takes it away.
	 */
	public void setRollupComputation(RollupFormula rollupComputation) throws OMIllegalArgumentException {
		// Kept in the base class, so extractRollupComputation returns it.
		storeRollupComputation(rollupComputation);
	}
}
