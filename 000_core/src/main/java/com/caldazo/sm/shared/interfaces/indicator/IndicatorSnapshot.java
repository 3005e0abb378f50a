package com.caldazo.sm.shared.interfaces.indicator;

import java.io.Externalizable;
import java.util.Date;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.sqm.batch.BatchData;

/**
 * The value of an indicator for one interval, with its weight and accuracies, in the batch that
 * produced it.
 */
public interface IndicatorSnapshot extends Externalizable {

	Indicator getIndicator();

	String getSnapshotKey();

	Number getValue();

	Double getWeight();

	Float getAccuracy();

	Float getValueAccuracy();

	Float getAgedAccuracy();

	/**
	 * The interval this value covers.
	 */
	TimeInterval getTimeInterval();

	Integer getTimezone();

	Date getSLMComputeTime();

	/**
	 * The batch that produced this value.
	 */
	BatchData getBatch();

	String getAdditionalInfo();

	String getComputationInfo();

	/** Of this snapshot and the other, the more recent one. */
	IndicatorSnapshot getMostRecent(IndicatorSnapshot other);
}
