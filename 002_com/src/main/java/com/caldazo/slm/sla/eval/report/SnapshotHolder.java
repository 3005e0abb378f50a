/*
 * Collects, in call order, the time intervals reported for one KQI value while a schedule frame
 * assesses it. The KQI argument of processSnapshot is ignored.
 */
package com.caldazo.slm.sla.eval.report;

import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.eval.schedule.SnapshotAssessor;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

import java.util.ArrayList;

final class SnapshotHolder implements SnapshotAssessor
{

	final KQIValue		kqi;

	final ArrayList		times	= new ArrayList();

	long				start;

	long				end;

	SnapshotHolder(KQIValue kqi)
	{
		this.kqi = kqi;
	}

	public void processSnapshot(KQIValue kqi, TimeInterval time)
	{
		times.add(time);
	}
}
