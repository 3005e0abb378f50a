package com.caldazo.sm.combiner.computation;

import com.caldazo.sm.combiner.server.KQI;

/**
 * Runs an instant computation of one KQI on the computation engine's thread.
 */
final class CalculateInstantCombinedKqiWorker implements Runnable {

	private final InstantComputation computation;

	private final KQI kqi;

	/**
	 * Holds the computation and the KQI it runs for until the engine's thread gets to it.
	 */
	CalculateInstantCombinedKqiWorker(InstantComputation computation, KQI kqi) {
		this.computation = computation;
		this.kqi = kqi;
	}

	public void run() {
		// The KQI is the one fixed when the worker was made.
		computation.calculate(kqi);
	}
}
