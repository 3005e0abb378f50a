/*
 * Reads properties by key, adding a shared prefix to each key, and returns a default when the key
 * is absent. The int, long and boolean getters convert the trimmed text. Each typed getter goes
 * through getString, so every read is logged at debug2 level with its value or with the default.
 */
package com.caldazo.util;

import java.util.Properties;

import com.caldazo.log.spi.CTLogger;

/**
 * Typed reading of properties whose keys share a prefix. A missing key gives the default; a value
 * that can't be read as the type asked for throws.
 */
public class PropertiesHelper {

	private final Properties properties;

	private final String prefix;

	private final CTLogger logger;

	public PropertiesHelper(Properties properties, String logName) {
		this(properties, "", logName);
	}

	public PropertiesHelper(Properties properties, String prefix, String logName) {
		this.properties = properties;
		this.prefix = prefix;
		// The logger's name is this class's name plus the log name, so the helper built with
		// "tuning" logs under com.caldazo.util.PropertiesHelper.tuning.
		this.logger = new CTLogger(PropertiesHelper.class.getName() + "." + logName);
	}

	public String getString(String key, String defaultValue) {
		String value = properties.getProperty(prefix + key);
		if (logger.isDebug2On()) {
			logger.debug2(prefix + key + " = " + (value == null ? defaultValue + " (default)" : value));
		}
		// Only a found value is trimmed, and the default is returned as given. A blank value is
		// not treated as missing: it comes back as an empty string.
		return value == null ? defaultValue : value.trim();
	}

	public int getInt(String key, int defaultValue) {
		String value = getString(key, null);
		// The default is used only for an absent key. The value " 4 " gives 4, while "abc" or an
		// empty value makes parseInt throw NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public long getLong(String key, long defaultValue) {
		String value = getString(key, null);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key, null);
		if (value == null) {
			return defaultValue;
		}
		// Only true or false are accepted, in any letter case, so "yes" or "1" throws.
		if (value.equalsIgnoreCase("true")) {
			return true;
		}
		if (value.equalsIgnoreCase("false")) {
			return false;
		}
		throw new IllegalArgumentException(prefix + key + " is not true or false: " + value);
	}

	/**
	 * A time offset, in milliseconds.
	 */
	public long getTimeOffset(String key, long defaultValue) {
		return getLong(key, defaultValue);
	}
}
