/*
 * Carries one stored KQI value as an immutable record: the constructor sets every field once and
 * the getters only return them.
 */
package com.caldazo.sm.historical.drilldown.dom.value;

import com.caldazo.sm.historical.drilldown.om.value.ValueObject;

/**
 * A stored value of a KQI: its interval (times in milliseconds), value, weight, accuracy, geographic
 * index (GI) and time zone.
 */
public class KQISnapshotValue implements ValueObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as given; the constructor checks neither it nor any other argument for null.
	 */
	private final String snapshotID;

	private final long startTime;

	private final long endTime;

	private final long computeTime;

	private final String gi;

	private final Number value;

	private final Number weight;

	/**
	 * A primitive, so accuracy is never null, unlike value, weight and timezone, which may hold
	 * null.
	 */
	private final float accuracy;

	private final Integer timezone;

	public KQISnapshotValue(String snapshotID, long startTime, long endTime, long computeTime, String gi, Number value,
			Number weight, float accuracy, Integer timezone) {
		this.snapshotID = snapshotID;
		this.startTime = startTime;
		this.endTime = endTime;
		this.computeTime = computeTime;
		this.gi = gi;
		this.value = value;
		this.weight = weight;
		this.accuracy = accuracy;
		this.timezone = timezone;
	}

	public String getSnapshotID() {
		return snapshotID;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getComputeTime() {
		return computeTime;
	}

	public String getGi() {
		return gi;
	}

	public Number getKQIValue() {
		return value;
	}

	public Number getWeight() {
		return weight;
	}

	public float getSnapshotAccuracy() {
		return accuracy;
	}

	public Integer getTimezone() {
		return timezone;
	}
}
