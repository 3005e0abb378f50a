package com.caldazo.gui.calendar.event;

import java.util.EventListener;

/**
 * <p>
 * Can be used to store the calendar in a "special place" (eg. like put calendar in bean)
 * </p>
 *
 */
public interface CalendarChangeListener extends EventListener {

    /**
     * Called when the calendar changes.
     * 
     * @param evt <code>CalendarChangeEvent</code>
     */
    void calendarChange(CalendarChangeEvent evt);
}
