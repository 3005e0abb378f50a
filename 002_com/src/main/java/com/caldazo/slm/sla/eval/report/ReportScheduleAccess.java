/*
 * Clips a KQI value's time span to a fixed report frame and collects the schedule intervals it
 * covers. The constructor builds the ScheduleFrame once from the schedule components.
 * processSnapshot then clamps the value's start and end to the frame and lets the frame fill a
 * fresh SnapshotHolder.
 */
package com.caldazo.slm.sla.eval.report;

import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleComponent;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.eval.schedule.ScheduleFrame;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

public final class ReportScheduleAccess
{
	private ScheduleFrame	frame;
	private final long		frameStart;
	private final long		frameEnd;
	
	public ReportScheduleAccess(ScheduleComponent[] schedule, long frameStart, long frameEnd)
	{
		this.frameStart = frameStart;
		this.frameEnd = frameEnd;
		this.frame = ScheduleFrame.generate(frameStart, frameEnd, schedule);

	}
	long getStart()
	{
		return frameStart;
	}

	long getEnd()
	{
		return frameEnd;
	}
	
	public SnapshotHolder processSnapshot(KQIValue kqi, int mask)
	{
		long start = kqi.getStartTime().getTime();
		long end = kqi.getEndTime().getTime();
		// A value running from before frameStart to after frameEnd is cut to exactly
		// frameStart..frameEnd.
		if(start < frameStart) {
			start = frameStart;			
		}
		if(end > frameEnd) {
			end = frameEnd;
		}
		SnapshotHolder storage = new SnapshotHolder(kqi);
		boolean handled = frame.processSnapshot(start, end, kqi, storage, mask);
		// When the frame does not handle the span, the holder still gets one interval covering the
		// whole clamped span.
		if(!handled) {
			TimeInterval timeInterval = new TimeInterval(start, end, 0); 
			storage.processSnapshot(kqi, timeInterval);
		}
		return storage;
	}
}
