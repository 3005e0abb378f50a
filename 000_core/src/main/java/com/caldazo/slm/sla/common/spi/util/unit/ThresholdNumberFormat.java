package com.caldazo.slm.sla.common.spi.util.unit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text of a threshold value: the number without trailing zeros (95.0 is 95, 99.5 stays 99.5),
 * rounded to ten decimals.
 */
public class ThresholdNumberFormat {

	public ThresholdNumberFormat() {
	}

	/**
	 * @param value a Number, or an object whose text is a number
	 * @param grouping separate the thousands
	 * @return the formatted number; the text of the object itself when it is not a number
	 */
	public String format(Object value, boolean grouping) {
		if (value == null) {
			return "";
		}
		double d;
		if (value instanceof Number) {
			d = ((Number) value).doubleValue();
		} else {
			try {
				// Text such as " 95 " is trimmed before parsing.
				d = Double.parseDouble(value.toString().trim());
			} catch (NumberFormatException e) {
				return value.toString();
			}
		}
		// Locale.US symbols keep the decimal point '.' and the grouping ',' whatever the server
		// locale. Example: 1234567.5 with grouping gives 1,234,567.5, and 0.1 + 0.2 gives 0.3 once
		// rounded to ten decimals.
		DecimalFormat format = new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US));
		format.setGroupingSize(3);
		format.setGroupingUsed(grouping);
		return format.format(d);
	}
}
