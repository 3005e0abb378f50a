/*
 * Holds one KPI value and serves both as its snapshot and as its indicator: getIndicator returns
 * the same object. The value, weight, resources and class are fixed at construction, and the time
 * interval is read from the batch on each call. The accuracies are fixed at 100, and the compute
 * time is the moment the object was created.
 */
package com.caldazo.sm.sqm.framework;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.shared.interfaces.indicator.Indicator;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorKey;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.sqm.batch.BatchData;

/**
 * The value of a KPI class for its resources in the interval of a batch, read from one row of a
 * publisher context; it is fully accurate. It is handed on in the process only (nothing is
 * written by writeExternal).
 */
public class KpiSnapshot implements IndicatorSnapshot, Indicator {

	private static final long serialVersionUID = 1L;

	private final IndicatorClass indicatorClass;

	private final Resource[] resources;

	private final String key;

	private final Number value;

	private final Double weight;

	private final BatchData batch;

	/**
	 * Set when the snapshot is created, not when its value was computed.
	 */
	private final Date computeTime = new Date();

	/**
	 * Package-private, so only classes in this package create snapshots.
	 */
	KpiSnapshot(IndicatorClass indicatorClass, Resource[] resources, String key, Number value, Double weight,
			BatchData batch) {
		this.indicatorClass = indicatorClass;
		this.resources = resources;
		this.key = key;
		this.value = value;
		this.weight = weight;
		this.batch = batch;
	}

	public Indicator getIndicator() {
		return this;
	}

	public String getSnapshotKey() {
		return key;
	}

	public Number getValue() {
		return value;
	}

	public Double getWeight() {
		return weight;
	}

	public Float getAccuracy() {
		return Float.valueOf(100);
	}

	public Float getValueAccuracy() {
		return Float.valueOf(100);
	}

	public Float getAgedAccuracy() {
		return Float.valueOf(100);
	}

	public TimeInterval getTimeInterval() {
		// Read from the batch on each call, so it follows any change to the batch interval.
		return batch.getTimeInterval();
	}

	public Integer getTimezone() {
		// Only the first resource's zone is read; an empty resources array throws an
		// ArrayIndexOutOfBoundsException.
		return resources[0].getTimezone() == null ? null : resources[0].getTimezone().getID();
	}

	public Date getSLMComputeTime() {
		return computeTime;
	}

	public BatchData getBatch() {
		return batch;
	}

	public String getAdditionalInfo() {
		return null;
	}

	public String getComputationInfo() {
		return null;
	}

	public IndicatorSnapshot getMostRecent(IndicatorSnapshot other) {
		// When both ends are equal, this snapshot is returned. The other snapshot is returned only
		// when its end is strictly later, and a null other also gives this.
		return other == null || !other.getTimeInterval().getEnd().after(getTimeInterval().getEnd()) ? this : other;
	}

	public void writeExternal(ObjectOutput out) {
	}

	public void readExternal(ObjectInput in) {
	}

	// ---- the indicator: the class and its resources

	public String getName() {
		return indicatorClass.getName();
	}

	public String getDisplayName() {
		return indicatorClass.getName();
	}

	public IndicatorClass getIndicatorClass() {
		return indicatorClass;
	}

	public IndicatorKey getIndicatorKey() {
		// No indicator key is provided.
		return null;
	}

	public Resource[] getResource() {
		return resources;
	}

	public String toString() {
		// The indicator class name, followed by the wrapped resources, "=" and the value.
		return indicatorClass.getName() + new com.caldazo.sm.shared.interfaces.resource.ResourceWrap(resources) + "=" + value;
	}
}
