package com.caldazo.sm.gui.monitor.panel.find;

import java.util.ArrayList;
import java.util.List;

/**
 * What the find dialog found in one panel of the main window (the panel controller of that
 * identifier).
 */
public class SearchResultSet {

    private final String identifier;

    private final List<SearchResult> results = new ArrayList<SearchResult>();

    public SearchResultSet(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void addSearchResult(SearchResult result) {
        results.add(result);
    }

    /**
     * This returns the live list, not a copy, so changes the caller makes show in this set.
     */
    public List<SearchResult> getResultList() {
        return results;
    }
}
