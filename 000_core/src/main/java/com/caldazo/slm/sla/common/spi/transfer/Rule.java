package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * A rule of a clause: when its condition holds in the time of its schedule qualifier, the clause
 * goes to its state (10 warning, 20 violation).
 */
public class Rule implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;

	private Condition condition;

	private String scheduleQualifier;

	/**
	 * 10 is warning and 20 is violation; Clause.reorderRules evaluates every rule of 20 or more
	 * before the others.
	 */
	private int stateChange;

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
		// Throws NullPointerException when the rule has no condition.
		return condition.isAdaptive();
	}

	public void setAdaptive(boolean adaptive) {
		condition.setAdaptive(adaptive);
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public void setScheduleQualifier(String scheduleQualifier) {
		this.scheduleQualifier = scheduleQualifier;
	}

	public void setStateChange(int stateChange) {
		this.stateChange = stateChange;
	}

	/**
	 * @return the unit of the values of the operand in a clause of that unit: the KQI value is in
	 *         the unit of the clause's KQI model
	 */
	public static KqiUnitTypes getUnitType(KqiUnitTypes clauseUnit, Operand operand) {
		// The operand is not looked at: KQI_VALUE is the only operand, and its values are in the
		// clause's unit.
		return clauseUnit;
	}
}
