package com.caldazo.sm.combiner.computation;

/**
 * A combined computation run at the end of each period of its model.
 */
public interface PeriodicComputation {

	void calculate();
}
