/*
 * Presents a KQISnapshot, together with a given indicator class, resource set and batch, through
 * the IndicatorSnapshot interface. Value, weight, accuracy, timezone, snapshot key and compute
 * time are read from the KQI on each call, and the time interval is read from the batch.
 * getIndicator returns an inner wrapper that exposes the class name, the class, the resources and
 * the KQI timezone. Additional info, aged accuracy, computation info, the most recent snapshot and
 * the indicator key are all null, and externalization reads and writes nothing.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.shared.interfaces.indicator.Indicator;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorKey;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.sqm.batch.BatchData;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

public class ComputationSnapshot implements IndicatorSnapshot {
	private final KQISnapshot kqi;
	private final IndicatorClass ic;
	private final Resource[] resource;
	private final BatchData batch;

	public ComputationSnapshot(KQISnapshot kqi, IndicatorClass ic, Resource[] resource, BatchData batch) {
		this.kqi = kqi;
		this.ic = ic;
		this.resource = resource;
		this.batch = batch;
	}

	@Override
	public Float getAccuracy() {
		return kqi.getAccuracy();
	}

	@Override
	public String getAdditionalInfo() {
		return null;
	}

    @Override
	public Float getAgedAccuracy() {
		return null;
	}

	@Override
	public BatchData getBatch() {
		return batch;
	}

	@Override
	public String getComputationInfo() {
		return null;
	}

	/**
	 * An inner class that reads the outer fields on each call, so it always reflects this
	 * snapshot's class, resources and KQI.
	 */
	private class IndicatorWrapper implements Indicator {
		@Override
		public String getDisplayName() {
			// The display name and the name are both the indicator class name.
			return ic.getName();
		}

		@Override
		public IndicatorClass getIndicatorClass() {
			return ic;
		}

		@Override
		public IndicatorKey getIndicatorKey() {
			return null;
		}

		@Override
		public Resource[] getResource() {
			return resource;
		}

		@Override
		public Integer getTimezone() {
			return kqi.getTimezone();
		}

		@Override
		public String getName() {
			return ic.getName();
		}
	}

	@Override
	public Indicator getIndicator() {
		// Each call builds a new wrapper, so two calls never return the same object.
		return new IndicatorWrapper();
	}

	@Override
	public IndicatorSnapshot getMostRecent(IndicatorSnapshot is) {
		return null;
	}

	@Override
	public Date getSLMComputeTime() {
		return kqi.getSlmComputeTime();
	}

	@Override
	public String getSnapshotKey() {
		return kqi.getSnapshotKey();
	}

	@Override
	public TimeInterval getTimeInterval() {
		// Needs a non-null batch; the constructor does not check this.
		return batch.getTimeInterval();
	}

	@Override
	public Integer getTimezone() {
		return kqi.getTimezone();
	}

	@Override
	public Number getValue() {
		return kqi.getValue();
	}

	@Override
	public Float getValueAccuracy() {
		// Returns the same KQI accuracy as getAccuracy.
		return kqi.getAccuracy();
	}

	@Override
	public Double getWeight() {
		return kqi.getWeight();
	}

	/**
	 * Nothing is restored; the fields are set only by the constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) {
	}

	@Override
	public void writeExternal(ObjectOutput out) {
	}
}
