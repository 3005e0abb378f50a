package com.caldazo.sm.mediation.spi.trigger;

/**
 * Interface whose users are defined to have trigger(s) placed upon them.
 * <p>
 * When a class is scheduled through the triggering mechanism, it is expected to carry out
 * it's work in the {@link #trigger(Trigger)} method.
 * 
 */
public interface Triggerable {

	/**
	 * A method that is responsible for actioning a trigger event.
	 * 
	 * @param trig an object which provides various 'time' details about the trigger event
	 */
	public void trigger(Trigger trig);

}
