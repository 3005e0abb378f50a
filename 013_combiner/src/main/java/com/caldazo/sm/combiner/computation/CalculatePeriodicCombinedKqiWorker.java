package com.caldazo.sm.combiner.computation;

/**
 * Runs a periodic computation on the computation engine's thread.
 */
final class CalculatePeriodicCombinedKqiWorker implements Runnable {

	private final PeriodicComputation computation;

	CalculatePeriodicCombinedKqiWorker(PeriodicComputation computation) {
		this.computation = computation;
	}

	/**
	 * Takes no KQI: the periodic computation chooses what it computes.
	 */
	public void run() {
		computation.calculate();
	}
}
