package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * The state (level) of a clause or SLA at a time, with the KQI value and the rule that gave it.
 */
public class State implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int state;

	private final long time;

	private final KQIValue kqi;

	private final RuleContext rule;

	/**
	 * All fields are final; a new state means a new State object.
	 */
	public State(int state, long time, KQIValue kqi, RuleContext rule) {
		this.state = state;
		this.time = time;
		this.kqi = kqi;
		this.rule = rule;
	}

	public int getState() {
		return state;
	}

	public long getTime() {
		return time;
	}

	public KQIValue getKqi() {
		return kqi;
	}

	public RuleContext getRule() {
		return rule;
	}

	public String toString() {
		// For example, state 20 at time 1000 shows as "20@1000".
		return state + "@" + time;
	}
}
