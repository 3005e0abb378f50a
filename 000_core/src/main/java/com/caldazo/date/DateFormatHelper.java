/*
 * Wraps the calendar symbols of one locale, built once in the constructor, and returns its month
 * names.
 */
package com.caldazo.date;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Localized names of the calendar.
 */
public class DateFormatHelper {

	private final DateFormatSymbols symbols;

	public DateFormatHelper(Locale locale) {
		symbols = new DateFormatSymbols(locale);
	}

	public String[] getMonths() {
		return symbols.getMonths();
	}
}
