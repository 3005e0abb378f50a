package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

/**
 * A rule of a clause: when its condition holds in the time of its schedule qualifier, the clause
 * goes to its state (10 warning, 20 violation).
 */
public class Rule implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;

	private final Condition condition;

	private final String scheduleQualifier;

	private final int stateChange;

	public Rule(long id, Condition condition, String scheduleQualifier, int stateChange) {
		this.id = id;
		this.condition = condition;
		this.scheduleQualifier = scheduleQualifier;
		this.stateChange = stateChange;
	}

	public long getId() {
		return id;
	}

	public Condition getCondition() {
		return condition;
	}

	public String getScheduleQualifier() {
		return scheduleQualifier;
	}

	public int getStateChange() {
		return stateChange;
	}

	public boolean isAdaptive() {
		return condition.isAdaptive();
	}
}
