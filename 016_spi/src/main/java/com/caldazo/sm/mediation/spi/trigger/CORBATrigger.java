package com.caldazo.sm.mediation.spi.trigger;

/**
 * Adds no members to Trigger.
 */
public interface CORBATrigger extends Trigger {
	/** TODO definition of operations that a CORBA Trigger must have */
}
