package com.caldazo.sm.gui.monitor.panel.find;

import javax.swing.Icon;

/**
 * A thing the find dialog found in a panel: its icon, name and what it is.
 */
public class SearchResult {

    private final Icon icon;

    private final String text;

    private final String description;

    /**
     * The three values are kept as given, none is checked, and none can change afterwards.
     */
    public SearchResult(Icon icon, String text, String description) {
        this.icon = icon;
        this.text = text;
        this.description = description;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }
}
