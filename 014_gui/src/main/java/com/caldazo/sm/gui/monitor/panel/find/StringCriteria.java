package com.caldazo.sm.gui.monitor.panel.find;

/**
 * What the find dialog looks for: names that contain the text, whatever the case.
 */
public class StringCriteria {

    private final String text;

    public StringCriteria(String text) {
        // The text is lowered once here and the name on each call. A null name never matches.
        this.text = text == null ? "" : text.toLowerCase();
    }

    public boolean matches(String name) {
        return name != null && name.toLowerCase().indexOf(text) >= 0;
    }
}
