package com.caldazo.sm.sqm.shared.interfaces.batch;

/**
 * Registers the actors a batch can't be committed without.
 */
public interface BatchCommitRegistration {

	void registerEssential(BatchCommitActor actor);
}
