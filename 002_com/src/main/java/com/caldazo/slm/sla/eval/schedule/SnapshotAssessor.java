/*
 * Callback that receives one KQI value together with a typed time interval.
 */
package com.caldazo.slm.sla.eval.schedule;

import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

public interface SnapshotAssessor
 {
    public void processSnapshot (KQIValue value, TimeInterval ti);
 }
