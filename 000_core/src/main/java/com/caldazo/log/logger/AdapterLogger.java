package com.caldazo.log.logger;

import com.caldazo.log.spi.CTLogger;

/**
 * Logger of an adapter: its messages go to the logger named after the class and the adapter tag.
 */
public class AdapterLogger extends CTLogger {

	public AdapterLogger(String name, String tag) {
		// For example, class a.B and tag x give the logger a.B.x.
		super(name + "." + tag);
	}
}
