package com.caldazo.service.schedule.service.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The days of a schedule element: day rules (weekdays, included and excluded dates) and whether
 * public holidays are ignored, included or excluded (BANK_HOLIDAYS_*).
 */
public class DayPattern implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int BANK_HOLIDAYS_IGNORED = 0;

	public static final int BANK_HOLIDAYS_INCLUDED = 1;

	public static final int BANK_HOLIDAYS_EXCLUDED = 2;

	private final ArrayList<DayPatternElement> elements = new ArrayList<DayPatternElement>();

	/**
	 * Takes any int; only 0 to 2 have a BANK_HOLIDAYS_* name, and the setter checks nothing.
	 */
	private int bankHolidayInclusion = BANK_HOLIDAYS_IGNORED;

	public DayPattern() {
	}

	public void addPatternElement(DayPatternElement element) {
		elements.add(element);
	}

	public int getElementCount() {
		return elements.size();
	}

	/**
	 * Elements keep the order they were added in; an index outside 0 to getElementCount() - 1
	 * throws.
	 */
	public DayPatternElement getPatternElement(int index) {
		return elements.get(index);
	}

	public int getBankHolidayInclusion() {
		return bankHolidayInclusion;
	}

	public void setBankHolidayInclusion(int bankHolidayInclusion) {
		this.bankHolidayInclusion = bankHolidayInclusion;
	}
}
