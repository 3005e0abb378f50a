package com.caldazo.gui.control.table.renderer;

import java.util.Date;

/**
 * Date with a time zone ID.
 */
public class CTTimeZoneDate extends Date {
    // Declarations

    private int timeZoneId = -1;

    // Constructors

    /**
     * Constructs a new date with a time zone id.
     *
     * @param time
     *            the millisecond date.
     * @param timeZoneId
     *            the time zone id.
     */
    public CTTimeZoneDate(long time, int timeZoneId) {
        // The id defaults to -1 when not given; the date renderer passes the id as is to the zone
        // manager.
        super(time);
        this.timeZoneId = timeZoneId;
    }

    // Public methods

    /**
     * Returns the time zone id.
     *
     * @return the time zone id.
     */
    public int getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * Sets the time zone id.
     *
     * @param timeZoneId
     *            the new time zone id.
     */
    public void setTimeZoneId(int timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
