package com.caldazo.sm.mediation.spi.trigger;

/**
 * Declares no properties.
 */
public interface JMSTriggerConfiguration {
	/** TODO definition of properties that a JMS Trigger must have */
}
