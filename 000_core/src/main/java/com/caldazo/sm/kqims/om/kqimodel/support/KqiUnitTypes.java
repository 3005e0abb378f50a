package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * Unit of the values of a KQI model, by its code (the codes the unit renderer names: 4 percent,
 * 19 index/count, ...). Percent values are stored as fractions.
 */
public final class KqiUnitTypes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stands for a missing unit; getUnitType maps every negative code to this instance.
	 */
	public static final KqiUnitTypes INVALID = new KqiUnitTypes(-1);
	public static final KqiUnitTypes PERCENT = new KqiUnitTypes(4);
	public static final KqiUnitTypes INDEX = new KqiUnitTypes(19);

	private final int code;

	private KqiUnitTypes(int code) {
		this.code = code;
	}

	/** The unit of that code; INVALID for a negative code. */
	public static KqiUnitTypes getUnitType(int code) {
		if (code < 0) {
			return INVALID;
		}
		if (code == PERCENT.code) {
			return PERCENT;
		}
		if (code == INDEX.code) {
			return INDEX;
		}
		// Codes other than 4 and 19 get a new instance on each call, so units must be compared
		// with equals, which like hashCode goes by the code alone, never with ==.
		return new KqiUnitTypes(code);
	}

	public Integer toInteger() {
		return Integer.valueOf(code);
	}

	public boolean equals(Object o) {
		return o instanceof KqiUnitTypes && ((KqiUnitTypes) o).code == code;
	}

	public int hashCode() {
		return code;
	}

	/**
	 * @return the name of the unit (the unit names of the codes are those of WeightUnit: "%" for
	 *         percent); the code when it has none
	 */
	public String toString() {
		String name = WeightUnit.getInstance().getUnitName(code);
		return name == null ? String.valueOf(code) : name;
	}
}
