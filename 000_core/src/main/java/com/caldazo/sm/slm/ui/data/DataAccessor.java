package com.caldazo.sm.slm.ui.data;

/**
 * The data behind a selectable node of the user interface; the alarm server also filters its alarms
 * through such data.
 */
public interface DataAccessor {
}
