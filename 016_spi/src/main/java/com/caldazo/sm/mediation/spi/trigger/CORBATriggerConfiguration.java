package com.caldazo.sm.mediation.spi.trigger;

/**
 * Declares no properties.
 */
public interface CORBATriggerConfiguration {
	/** TODO definition of properties that a CORBA Trigger must have */
}
