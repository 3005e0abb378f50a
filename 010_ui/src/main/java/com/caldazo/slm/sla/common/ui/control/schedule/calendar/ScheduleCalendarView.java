package com.caldazo.slm.sla.common.ui.control.schedule.calendar;

import com.caldazo.gui.calendar.CalendarView;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;

/**
 * Month calendar on which a date is picked for a day pattern (getSelected gives the date of the
 * focused month). The dates already in the pattern are checked by the caller, not marked here.
 */
public class ScheduleCalendarView extends CalendarView {

    private static final long serialVersionUID = 1L;

    /**
     * @param pattern the dates chosen so far
     * @param rows rows of months
     * @param columns columns of months
     * @param months months shown
     */
    public ScheduleCalendarView(DayPattern pattern, int rows, int columns, int months) {
        // The months are laid out by CalendarView from these three numbers, passed on unchanged.
        super(rows, columns, months);
    }
}
