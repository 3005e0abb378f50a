package com.caldazo.sm.combiner.computation;

import com.caldazo.sm.combiner.server.KQI;

/**
 * A combined computation run for one KQI when a constituent value of the KQI comes in.
 */
public interface InstantComputation {

	/**
	 * Called with the KQI whose constituent value has just come in.
	 */
	void calculate(KQI kqi);
}
