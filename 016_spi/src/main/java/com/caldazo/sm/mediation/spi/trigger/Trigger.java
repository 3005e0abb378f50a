package com.caldazo.sm.mediation.spi.trigger;

import java.util.Date;

/**
 * A Trigger has a date and a time.
 * <p>
 * One use of a trigger is to allow a generator to know the date/time that it should
 * generate data for.
 */
public interface Trigger {
	/**
	 * Provide the date and time upon which the trigger action was scheduled.
	 * 
	 * @return date and time when the trigger action was scheduled
	 */
	public Date getScheduledExecutionTime();
}
