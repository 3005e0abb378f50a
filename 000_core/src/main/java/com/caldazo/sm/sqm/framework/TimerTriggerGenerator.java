package com.caldazo.sm.sqm.framework;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import com.caldazo.sm.mediation.spi.trigger.Trigger;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerator;
import com.caldazo.sm.mediation.spi.trigger.TimerTriggerConfiguration;
import com.caldazo.sm.mediation.spi.trigger.Triggerable;

/**
 * Triggers its triggerable from a timer thread: first at the start point of its configuration (at
 * once when it has none or it is past), then every period; at a fixed rate (each trigger
 * scheduled from the first) or a fixed delay (from the end of the previous one).
 */
public class TimerTriggerGenerator implements TriggerGenerator {

	private final TimerTriggerConfiguration config;

	private final boolean fixedRate;

	private Triggerable triggerable;

	private Timer timer;

	public TimerTriggerGenerator(TimerTriggerConfiguration config, boolean fixedRate) {
		this.config = config;
		this.fixedRate = fixedRate;
	}

	public String getId() {
		return "timer";
	}

	public void setTriggerable(Triggerable triggerable) {
		this.triggerable = triggerable;
	}

	public synchronized void start() {
		// A second start without a stop does nothing.
		if (timer != null) {
			return;
		}
		Date first = config.getStartPoint();
		// A start point in the past becomes now. Otherwise scheduleAtFixedRate would first run one
		// catch-up trigger for each missed period.
		if (first == null || first.getTime() < System.currentTimeMillis()) {
			first = new Date();
		}
		// Daemon thread: the timer doesn't keep the JVM alive.
		timer = new Timer("Trigger " + config.getId(), true);
		TimerTask task = new TimerTask() {
			public void run() {
				// The scheduled time, not the actual time of running, so fixed-rate triggers fall
				// on exact period boundaries.
				final Date scheduled = new Date(scheduledExecutionTime());
				// The triggerable must be set before start. An exception it throws ends the timer
				// thread and cancels every further trigger.
				triggerable.trigger(new Trigger() {
					public Date getScheduledExecutionTime() {
						return scheduled;
					}
				});
			}
		};
		if (fixedRate) {
			timer.scheduleAtFixedRate(task, first, config.getPeriodicity());
		} else {
			timer.schedule(task, first, config.getPeriodicity());
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			// Cleared so that a later start makes a new timer.
			timer = null;
		}
	}
}
