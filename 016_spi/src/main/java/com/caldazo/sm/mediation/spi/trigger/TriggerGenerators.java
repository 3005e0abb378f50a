/*
 * Factory for trigger generators in fixed-rate or fixed-delay form, each obtainable with or
 * without a TimerTriggerConfiguration.
 */
package com.caldazo.sm.mediation.spi.trigger;

public interface TriggerGenerators {
	
	public TriggerGenerator getFixedRateTimerTriggerGenerator();
	
	
	public TriggerGenerator getFixedRateTimerTriggerGenerator(TimerTriggerConfiguration config);
	
	public TriggerGenerator getFixedDelayTimerTriggerGenerator();
	
	public TriggerGenerator getFixedDelayTimerTriggerGenerator(TimerTriggerConfiguration config);
	
	
	
}
