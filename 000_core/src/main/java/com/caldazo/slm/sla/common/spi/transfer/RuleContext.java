package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

/**
 * The rule a state was reached by, with its thresholds; it travels in SLA state SENs.
 */
public class RuleContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;

	private Double warningThreshold;

	private Double violationThreshold;

	public RuleContext(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public Double getWarningThreshold() {
		return warningThreshold;
	}

	public void setWarningThreshold(Double warningThreshold) {
		this.warningThreshold = warningThreshold;
	}

	public Double getViolationThreshold() {
		return violationThreshold;
	}

	public void setViolationThreshold(Double violationThreshold) {
		this.violationThreshold = violationThreshold;
	}
}
