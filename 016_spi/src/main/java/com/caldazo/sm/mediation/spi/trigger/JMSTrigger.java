package com.caldazo.sm.mediation.spi.trigger;

/**
 * Adds no members to Trigger.
 */
public interface JMSTrigger extends Trigger {
	/** TODO definition of operations that a JMS Trigger must have */
}
