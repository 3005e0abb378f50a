/*
 * Exposes the timer trigger configuration, which carries a start point and period.
 */
package com.caldazo.sm.mediation.spi.trigger;

public interface TriggerConfigurationItems {
	
	public TimerTriggerConfiguration getTimerTriggerConfig();
	
}
