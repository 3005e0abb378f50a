package com.caldazo.log.manager;

import com.caldazo.log.logger.AdapterLogger;
import com.caldazo.log.spi.CTLogger;

/**
 * Hands out the loggers of the program. The log4j set-up is read by log4j itself from
 * <code>log4j.properties</code> on the class path.
 */
public final class LoggingManager {

	private LoggingManager() {
	}

	public static CTLogger getLogger(Class type) {
		// Each call makes a new wrapper, but log4j returns the same Logger for the same name.
		return new CTLogger(type.getName());
	}

	public static AdapterLogger getAdapterLogger(Class type, String tag) {
		return new AdapterLogger(type.getName(), tag);
	}
}
