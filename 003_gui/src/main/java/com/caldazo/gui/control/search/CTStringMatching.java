/*
 * Contract for deciding whether an item's text matches a typed search string.
 */
package com.caldazo.gui.control.search;

public interface CTStringMatching {
	public boolean isMatching(Object item, String match);
};
