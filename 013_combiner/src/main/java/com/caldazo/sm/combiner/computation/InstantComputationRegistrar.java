package com.caldazo.sm.combiner.computation;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The instant computations of the process, one a combined model.
 */
public final class InstantComputationRegistrar {

	private static final InstantComputationRegistrar instance = new InstantComputationRegistrar();

	private final HashMap<String, InstantComputationBase> computations = new HashMap<String, InstantComputationBase>();

	private InstantComputationRegistrar() {
	}

	public static InstantComputationRegistrar getInstance() {
		return instance;
	}

	/**
	 * Registers the computation of the model; one registered before for the model stops hearing
	 * its constituents.
	 */
	public synchronized void registerComputation(InstantComputationBase computation, String modelName) {
		// Keeps at most one computation for each model name, so a later registration replaces an
		// earlier one.
		InstantComputationBase old = computations.put(modelName, computation);
		// Registering the same computation again must not deactivate it.
		if (old != null && old != computation) {
			old.deactivate();
		}
	}

	/** @return whether the model is computed in this process */
	public synchronized boolean isRegistered(String modelName) {
		return computations.containsKey(modelName);
	}

	/**
	 * Deactivates and forgets every computation.
	 */
	public synchronized void deactivateAll() {
		// Each computation is deactivated before the map is cleared, so none keeps hearing its
		// constituents once it is forgotten.
		for (Iterator<InstantComputationBase> i = computations.values().iterator(); i.hasNext();) {
			i.next().deactivate();
		}
		computations.clear();
	}
}
