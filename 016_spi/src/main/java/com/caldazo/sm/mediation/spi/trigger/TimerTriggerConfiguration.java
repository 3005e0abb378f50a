package com.caldazo.sm.mediation.spi.trigger;

import com.caldazo.sm.mediation.spi.ConfigurationItem;

import java.util.Date;

/**
 * Holds a first trigger time and a fixed period for timer triggers.
 */
public interface TimerTriggerConfiguration extends ConfigurationItem {

	/** Start time and date of first triggering. */
	public Date getStartPoint();

	/** Period between trigger events. */
	public long getPeriodicity();
}
