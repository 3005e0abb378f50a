/*
 * Case-insensitive prefix match. Both the pattern and the item's toString() are trimmed and
 * lowercased, so "Ab" matches " abc". A null or blank pattern never matches.
 */
package com.caldazo.gui.control.search;

public class CTDefaultStringMatching implements CTStringMatching {

	@Override
	public boolean isMatching(Object toBeMatched, String match) {
		if (toBeMatched == null)
			return false;
		if (match == null)
			return false;
		match = match.trim().toLowerCase();
		if (match.length() == 0)
			return false;
		String item = toBeMatched.toString().trim().toLowerCase();
		return item.startsWith(match);
	}

};
