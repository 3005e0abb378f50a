package com.caldazo.slm.sla.common.assess;

import com.caldazo.sen.param.PerceivedSeverity;

/**
 * Maps the levels of clauses to the severities of their alarms: 0 (met) clears the alarm, 10
 * (warning) is a warning, 20 (violation) is major, any other level (-1, no data) is
 * indeterminate.
 */
public final class SeverityUtil {

	private static final SeverityUtil instance = new SeverityUtil();

	private SeverityUtil() {
	}

	public static SeverityUtil getInstance() {
		return instance;
	}

	public PerceivedSeverity getSeverity(int clauseLevel) {
		switch (clauseLevel) {
		case 0:
			return PerceivedSeverity.CLEARED;
		case 10:
			return PerceivedSeverity.WARNING;
		case 20:
			return PerceivedSeverity.MAJOR;
		default:
			return PerceivedSeverity.INDETERMINATE;
		}
	}

	/**
	 * @return the name of the X.733 perceived severity of the level ("major" for 20)
	 */
	public String getX733Severity(int slaState) {
		// Uses the same mapping as getSeverity; the text is PerceivedSeverity's toString.
		return getSeverity(slaState).toString();
	}
}
