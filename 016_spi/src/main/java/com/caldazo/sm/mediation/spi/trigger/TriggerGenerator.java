package com.caldazo.sm.mediation.spi.trigger;

import com.caldazo.sm.mediation.spi.Generator;

/**
 * A generator of {@link Trigger} events, which are passed on to a {@link Triggerable}.
 */
public interface TriggerGenerator extends Generator {

	/**
	 * Set the {@link Triggerable} that will receive any {@link Trigger}s.
	 *  
	 * @param trig the {@link Triggerable} that will receive any {@link Trigger}s
	 */
	public abstract void setTriggerable(Triggerable trig);

}
