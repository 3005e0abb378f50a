package com.caldazo.slm.sla.eval.schedule;

import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleComponent;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * The schedule of an SLA as the evaluator reads it: a ScheduleFrame over a stretch of time around
 * the KQIs seen so far, generated again when a KQI falls outside it.
 */
public class ScheduleAccess
 {
    /**
     * One week in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000.
     */
    private static final long MARGIN = 7L * 24 * 3600 * 1000;

    private final ScheduleComponent[] schedule;
    private ScheduleFrame frame;
    private long frameStart, frameEnd;

    public ScheduleAccess(ScheduleComponent[] schedule)
     {
        this.schedule = schedule;
        long now = System.currentTimeMillis();
        generate(now, now);
     }

    /**
     * The frame reaches one MARGIN beyond both ends, so nearby KQIs reuse it.
     */
    private void generate(long start, long end)
     {
        frameStart = start - MARGIN;
        frameEnd = end + MARGIN;
        frame = ScheduleFrame.generate(frameStart, frameEnd, schedule);
     }

    /**
     * Hands the pieces of the KQI's time that fall in the schedule types of the mask to the
     * target (see ScheduleFrame.processSnapshot).
     * @return whether any piece was handed on
     */
    public boolean processSnapshot(KQIValue kqi, SnapshotAssessor target, int mask)
     {
        long start = kqi.getStartTime().getTime();
        long end = kqi.getEndTime().getTime();
        // Rebuilt only when the KQI sticks out of the frame. The new frame is centred on this KQI,
        // not widened from the old one.
        if (start < frameStart || end > frameEnd)
            generate(start, end);
        return frame.processSnapshot(start, end, kqi, target, mask);
     }

    /**
     * Later calls to processSnapshot can replace this frame.
     */
    public ScheduleFrame getScheduleFrame()
     {
        return frame;
     }
 }
