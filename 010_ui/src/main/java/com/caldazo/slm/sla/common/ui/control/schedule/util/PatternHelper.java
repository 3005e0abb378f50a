package com.caldazo.slm.sla.common.ui.control.schedule.util;

import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.service.schedule.service.spi.transfer.DayPatternElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a day pattern into the groups the schedule editors show.
 */
public final class PatternHelper {

    /** Group of the included weekdays: 7 slots, Calendar.SUNDAY (1) at index 0; null when not included. */
    public static final int WEEKDAYS = 0;

    /** Group of the excluded weekdays. */
    public static final int EXCLUDED_WEEKDAYS = 1;

    /** Group of the included specific dates. */
    public static final int INCLUDED_DATES = 2;

    /** Group of the excluded specific dates. */
    public static final int EXCLUDED_DATES = 3;

    private PatternHelper() {
    }

    /**
     * @return the elements of the pattern in the groups WEEKDAYS, EXCLUDED_WEEKDAYS,
     *         INCLUDED_DATES and EXCLUDED_DATES
     */
    public static DayPatternElement[][] breakdown(DayPattern pattern) {
        DayPatternElement[] weekdays = new DayPatternElement[7];
        List excludedWeekdays = new ArrayList();
        List included = new ArrayList();
        List excluded = new ArrayList();
        for (int i = 0; i < pattern.getElementCount(); i++) {
            DayPatternElement e = pattern.getPatternElement(i);
            if (e.isSpecificDate()) {
                (e.included ? included : excluded).add(e);
            } else if (e.included && e.dayOfWeek >= 1 && e.dayOfWeek <= 7) {
                // A day goes to slot dayOfWeek - 1, so Sunday (1) lands at index 0. A later
                // element for the same day replaces the earlier one.
                weekdays[e.dayOfWeek - 1] = e;
            } else {
                // Everything else lands here: the excluded weekdays, and any included element
                // whose day is outside 1 to 7.
                excludedWeekdays.add(e);
            }
        }
        // The groups are in the order of the index constants WEEKDAYS to EXCLUDED_DATES.
        return new DayPatternElement[][] { weekdays, toArray(excludedWeekdays), toArray(included), toArray(excluded) };
    }

    private static DayPatternElement[] toArray(List list) {
        return (DayPatternElement[]) list.toArray(new DayPatternElement[list.size()]);
    }
}
