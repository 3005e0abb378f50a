package com.caldazo.sm.sqm.shared.interfaces.batch;

/**
 * Registers the actors told of the start of each batch.
 */
public interface BatchInitRegistration {

	void registerInitial(BatchInitActor actor);
}
