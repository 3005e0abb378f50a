/*
 * Divides the span from start to end into slots of step units of a Calendar field, using the
 * default time zone. next adds one step and caps at end, so the last slot may be shorter. slots
 * counts the steps needed to reach end. slot maps a time to its index, by division for
 * fixed-length units and by walking next otherwise.
 */
package com.caldazo.slm.sla.eval.report;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeStep
{
	final long				start;

	final long				end;

	private final int		step;

	private final long		absoluteStep;

	private final int		unit;

	private final Calendar	calendar	= Calendar.getInstance();

	private final TimeZone	zone		= this.calendar.getTimeZone();

	private final long		startOffset;

	public TimeStep(long start, long end, int unit, int step)
	{
		super();
		this.start = start;
		this.end = end;
		this.step = step;
		this.unit = unit;
		switch (unit) {
			case Calendar.SECOND:
				this.absoluteStep = (step * 1000L);
				break;
			case Calendar.MINUTE:
				this.absoluteStep = (step * 1000L * 60);
				break;
			case Calendar.HOUR:
			case Calendar.HOUR_OF_DAY:
				this.absoluteStep = (step * 1000L * 60 * 60);
				break;
			case Calendar.DAY_OF_MONTH:
				this.absoluteStep = (step * 1000L * 60 * 60 * 24);
				break;
			case Calendar.MILLISECOND:
				this.absoluteStep = (step);
				break;
			// Units such as month or year have no fixed length, and 0 here makes slot walk with
			// next instead.
			default:
				this.absoluteStep = 0;
		}

		this.startOffset = this.zone.getOffset(start);
	}

	int slots()
	{
		int count = 0; 
		long t = start;
		while (t < end) {
			t = next(t);
			count++;
		}
		return count;
	}

	int slot(long time)
	{
		if (this.absoluteStep != 0) {
			int off = this.zone.getOffset(time);
			// When the zone offset at this time differs from that at start, the difference is
			// applied. With an offset one hour larger, the time is shifted by 3,600,000 ms, so
			// slots stay aligned to local time.
			if (off == this.startOffset) {
				return (int) ((time - this.start) / this.absoluteStep);
			}
			else {
				return (int) ((time - this.start - this.startOffset + off) / this.absoluteStep);
			}

		}
		int slot = 0;
		long slotStart = this.start;
		while (true) {
			long slotEnd = next(slotStart);			
			// A time exactly on a slot end belongs to the earlier slot.
			if (slotEnd >= time) {
				return slot;
			}
			slotStart = slotEnd;
			slot++;
		}
	}

	long next(long time)
	{
		this.calendar.setTimeInMillis(time);
		this.calendar.add(this.unit, this.step);
		long ret = this.calendar.getTimeInMillis(); 
		return ret > end ? end : ret;
	}
}
