/*
 * Eagerly created singleton resource bundle for time-zone texts and timestamp patterns; the
 * private constructor leaves getTZBundle as the only access.
 */
package com.caldazo.gui.desktop.timezone;

import com.caldazo.gui.util.CTUILocalResource;

public class TimeZoneBundle extends CTUILocalResource {

	public static final String RESOURCE_BUNDLE = "gui/desktop/timezone/TimeZone";

	private static final TimeZoneBundle bundle = new TimeZoneBundle();

	private TimeZoneBundle() {
		super("gui/desktop/timezone/TimeZone");
	}

	public static TimeZoneBundle getTZBundle() {
		return bundle;
	}
}
