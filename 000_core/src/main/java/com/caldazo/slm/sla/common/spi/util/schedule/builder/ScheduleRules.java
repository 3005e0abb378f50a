package com.caldazo.slm.sla.common.spi.util.schedule.builder;

/**
 * The schedule types of time and the schedule qualifiers of rules. A qualifier stands for the
 * types of time its rules apply in, as a mask of bits (bit n for type n): ALWAYS in all time,
 * BUSINESS in the windows of the SLA's schedule, NONBUSINESS outside them.
 */
public final class ScheduleRules {

	/** Type of the time of an SLA without schedule windows. */
	public static final int ALWAYS = 1;

	/** Type of the time in a schedule window. */
	public static final int BUSINESS = 2;

	/** Type of the time between schedule windows. */
	public static final int NONBUSINESS = 3;

	private ScheduleRules() {
	}

	/**
	 * @return the mask of the types of time the qualifier stands for; 0 for an unknown qualifier
	 */
	public static int resolveScheduleQualifier(String qualifier) {
		if ("ALWAYS".equals(qualifier)) {
			// Only bits 1 to 3 are used, so ALWAYS gives 14, BUSINESS 4 and NONBUSINESS 8. Bit 0
			// is never set.
			return (1 << ALWAYS) | (1 << BUSINESS) | (1 << NONBUSINESS);
		}
		if ("BUSINESS".equals(qualifier)) {
			return 1 << BUSINESS;
		}
		if ("NONBUSINESS".equals(qualifier)) {
			return 1 << NONBUSINESS;
		}
		return 0;
	}

	/**
	 * @return the type of time where two schedule components overlap: the type of the later one
	 */
	public static int type(int stored, int type) {
		return type;
	}
}
