package com.caldazo.sm.gui.monitor.preference;

import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;

import java.awt.Color;

/**
 * The colours of the clause states in the tables (ClearColor, WarningColor, ViolationColor,
 * IndeterminateColor), read from the monitor preferences as RGB numbers ("#00c000" or decimal).
 */
public final class TablePreference {

    private static TablePreference instance = new TablePreference();

    private TablePreference() {
    }

    public static TablePreference get() {
        return instance;
    }

    /**
     * @return the colour of the preference, or the default colour of that state when it is not
     *         set or no colour
     */
    public Color getColor(String key) {
        String value = MonitorContextManager.get().getCurrentPreference().getPreference(key, null);
        if (value != null) {
            try {
                // Color.decode accepts "#", "0x" or plain decimal, so "#00c000" and "49152" give
                // the same green.
                return Color.decode(value.trim());
            } catch (NumberFormatException e) {
                // the default below
            }
        }
        // An unset or unreadable value falls back by key. Any other key, IndeterminateColor among
        // them, gets gray.
        if ("ClearColor".equals(key)) {
            return new Color(0, 192, 0);
        }
        if ("WarningColor".equals(key)) {
            return Color.ORANGE;
        }
        if ("ViolationColor".equals(key)) {
            return Color.RED;
        }
        return Color.GRAY;
    }
}
