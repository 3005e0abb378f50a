/*
 * Reads string and boolean preferences by key from a wrapped Properties set, giving the caller's
 * default for absent keys.
 */
package com.caldazo.prefs.service.spi.transfer;

import java.io.Serializable;
import java.util.Properties;

/**
 * A set of user preferences, by key.
 */
public class Preference implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Properties values;

	public Preference(Properties values) {
		this.values = values;
	}

	public String getPreference(String key, String defaultValue) {
		return values.getProperty(key, defaultValue);
	}

	public boolean getPreference(String key, boolean defaultValue) {
		String value = values.getProperty(key);
		// A present value other than "true" (in any case) gives false, not the default.
		return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
	}
}
