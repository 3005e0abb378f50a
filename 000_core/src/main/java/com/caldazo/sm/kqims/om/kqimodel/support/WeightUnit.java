package com.caldazo.sm.kqims.om.kqimodel.support;

/**
 * Names of the units of KQI weights. Weight units take the codes of the KQI units
 * (KqiUnitTypes: 4 percent, 19 index/count, ...).
 */
public final class WeightUnit {

	private static final WeightUnit instance = new WeightUnit();

	/**
	 * Indexed by unit code: index 4 is "%" and 19 "index/count", as in KqiUnitTypes. A null entry
	 * is a code without a name and gives null, like an unknown code.
	 */
	private static final String[] NAMES = { "hour", "min", "sec", "msec", "%", "kb/s", "\u00b5sec", "bit/s", "byte/s",
			"packet/s", "flow/s", "bits", "kbit", "byte", "kbyte", "mbyte", "gbyte", "frame", "packet", "index/count",
			"transaction", "transaction/s", null, null, null, "# sessions", "# calls", "# users" };

	private WeightUnit() {
	}

	public static WeightUnit getInstance() {
		return instance;
	}

	/** The name of the unit of that code, or null for an unknown code. */
	public String getUnitName(int code) {
		return code >= 0 && code < NAMES.length ? NAMES[code] : null;
	}

	public String getUnitName(Integer code) {
		return code == null ? null : getUnitName(code.intValue());
	}

	/** The name to show: the unit name, or "n/a" where the weight has no unit (code 0 or less). */
	public String getDisplayName(int code) {
		String name = code > 0 ? getUnitName(code) : null;
		return name == null ? "n/a" : name;
	}
}
