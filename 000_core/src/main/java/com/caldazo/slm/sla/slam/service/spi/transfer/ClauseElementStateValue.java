/*
 * Captures a clause element's State and its KQI at construction, flattened into plain fields, and
 * only getters follow. Where the KQI or one of its parts is missing, a fixed value stands in: NaN
 * for value, accuracy and weight, 0 for the times and timezone, and null for the strings.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.Serializable;

import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * The state of a clause element of a monitored SLA version, in the terms of the SLA state
 * notifications (SlaStateSEN): the level of the clause (20, 10, 0), its time and the KQI value
 * that gave it.
 */
public class ClauseElementStateValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long clauseElmId;

	private final int clauseElmState;

	private final long timestamp;

	/**
	 * NaN means there was no KQI or no value; test it with Double.isNaN, since NaN never equals
	 * itself.
	 */
	private double kqiValue = Double.NaN;

	/**
	 * 0 means there was no KQI or no start time; endTime follows the same rule.
	 */
	private long startTime;

	private long endTime;

	private String gi;

	private float accuracy = Float.NaN;

	private double weight = Double.NaN;

	private int timezone;

	private String snapshotKey;

	/**
	 * Holds the same object as the State's rule, not a copy.
	 */
	private final RuleContext ruleCtx;

	/**
	 * The state of the element (its State must be set).
	 */
	public ClauseElementStateValue(ClauseElement element) {
		State state = element.getState();
		clauseElmId = element.getId();
		clauseElmState = state.getState();
		timestamp = state.getTime();
		ruleCtx = state.getRule();
		KQIValue kqi = state.getKqi();
		if (kqi != null) {
			// A boxed value is widened to double, so a KQI value of Integer 7 becomes 7.0, and
			// null becomes NaN.
			kqiValue = kqi.getValue() == null ? Double.NaN : kqi.getValue().doubleValue();
			startTime = kqi.getStartTime() == null ? 0 : kqi.getStartTime().getTime();
			endTime = kqi.getEndTime() == null ? 0 : kqi.getEndTime().getTime();
			gi = kqi.getGI();
			accuracy = kqi.getAccuracy() == null ? Float.NaN : kqi.getAccuracy().floatValue();
			weight = kqi.getWeight() == null ? Double.NaN : kqi.getWeight().doubleValue();
			// A missing timezone becomes 0, which cannot be told apart from an actual 0.
			timezone = kqi.getTimezone() == null ? 0 : kqi.getTimezone().intValue();
			snapshotKey = kqi.getSnapshotKey();
		}
	}

	public long getClauseElmId() {
		return clauseElmId;
	}

	public int getClauseElmState() {
		return clauseElmState;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public double getKqiValue() {
		return kqiValue;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getGi() {
		return gi;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public double getWeight() {
		return weight;
	}

	public int getTimezone() {
		return timezone;
	}

	public String getSnapshotKey() {
		return snapshotKey;
	}

	public RuleContext getRuleCtx() {
		return ruleCtx;
	}
}
