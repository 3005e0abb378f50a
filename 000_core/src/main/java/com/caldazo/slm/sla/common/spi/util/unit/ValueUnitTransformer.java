package com.caldazo.slm.sla.common.spi.util.unit;

import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * Threshold values in the two units they are kept in: the transfer unit of the SLA (a
 * percentage as a fraction, 0.95) and the provisioning unit the user reads and types (95).
 * Other units are the same in both.
 */
public final class ValueUnitTransformer {

	private static final ThresholdNumberFormat FORMAT = new ThresholdNumberFormat();

	private ValueUnitTransformer() {
	}

	public static double transferToProvision(double value, KqiUnitTypes unit) {
		if (KqiUnitTypes.PERCENT.equals(unit)) {
			// Example: 0.95 becomes 95. The product may carry a tiny binary error, which the
			// ten-decimal text format rounds away.
			return value * 100.0;
		}
		return value;
	}

	public static double provisionToTransfer(double value, KqiUnitTypes unit) {
		if (KqiUnitTypes.PERCENT.equals(unit)) {
			return value / 100.0;
		}
		return value;
	}

	/**
	 * @return the text of the value in the provisioning unit; empty for no value
	 */
	public static String transferToUIText(Double value, KqiUnitTypes unit) {
		if (value == null) {
			return "";
		}
		return FORMAT.format(Double.valueOf(transferToProvision(value.doubleValue(), unit)), false);
	}
}
