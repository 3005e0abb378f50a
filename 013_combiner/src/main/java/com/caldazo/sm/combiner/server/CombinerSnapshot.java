/*
 * Holds one value the combiner works with, received or computed, fixed at construction except for
 * its batch. The indicator comes from a factory lookup on class and resource, the compute time is
 * the creation time, and getMostRecent picks between two values by interval end.
 */
package com.caldazo.sm.combiner.server;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.shared.interfaces.indicator.Indicator;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.sqm.batch.BatchData;

/**
 * A value of the combiner: a constituent value it received, an aggregate of constituent values or
 * a combined KQI value it computed. Its accuracy is its value accuracy.
 */
public class CombinerSnapshot implements IndicatorSnapshot {

	private final Indicator indicator;

	private final String snapshotKey;

	private final Number value;

	private final TimeInterval timeInterval;

	private final Float valueAccuracy;

	private final Float agedAccuracy;

	private final Double weight;

	/**
	 * Set when the snapshot is built and reported as its compute time.
	 */
	private final Date computeTime = new Date();

	/**
	 * Only mutable field; null until setBatch is called, while CombinerPersistence reads its batch
	 * id when storing.
	 */
	private BatchData batch;

	public CombinerSnapshot(IndicatorClass indicatorClass, ResourceIdentifier resource, String snapshotKey,
			Number value, TimeInterval timeInterval, Float valueAccuracy, Float agedAccuracy, Double weight) {
		// The indicator is taken from the factory's lookup on class and resource rather than built
		// here.
		this.indicator = PartialIndicatorFactory.getInstance().lookup(indicatorClass, resource);
		this.snapshotKey = snapshotKey;
		this.value = value;
		this.timeInterval = timeInterval;
		this.valueAccuracy = valueAccuracy;
		this.agedAccuracy = agedAccuracy;
		this.weight = weight;
	}

	public Indicator getIndicator() {
		return indicator;
	}

	public String getSnapshotKey() {
		return snapshotKey;
	}

	public Number getValue() {
		return value;
	}

	public Double getWeight() {
		return weight;
	}

	/**
	 * Returns the value accuracy; the aged accuracy is only given by getAgedAccuracy.
	 */
	public Float getAccuracy() {
		return valueAccuracy;
	}

	public Float getValueAccuracy() {
		return valueAccuracy;
	}

	public Float getAgedAccuracy() {
		return agedAccuracy;
	}

	public TimeInterval getTimeInterval() {
		return timeInterval;
	}

	public Integer getTimezone() {
		return null;
	}

	public Date getSLMComputeTime() {
		return computeTime;
	}

	public BatchData getBatch() {
		return batch;
	}

	public void setBatch(BatchData batch) {
		this.batch = batch;
	}

	public String getAdditionalInfo() {
		return null;
	}

	public String getComputationInfo() {
		return null;
	}

	/**
	 * @return the snapshot whose interval ends later; the other one when both end together
	 */
	public IndicatorSnapshot getMostRecent(IndicatorSnapshot other) {
		// Ties go to other: ModelSnapshotContainer calls old.getMostRecent(new), so a new value
		// ending at the same time replaces the old one.
		return other.getTimeInterval().getEnd().before(timeInterval.getEnd()) ? this : other;
	}

	/** Combiner values are not serialised. */
	public void readExternal(ObjectInput in) {
	}

	public void writeExternal(ObjectOutput out) {
	}
}
