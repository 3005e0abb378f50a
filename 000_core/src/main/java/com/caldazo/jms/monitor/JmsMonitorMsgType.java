package com.caldazo.jms.monitor;

/**
 * Kind of a monitor message: a service started, stopped, or is alive.
 */
public enum JmsMonitorMsgType {
	/**
	 * Enum constants serialize by name, so renaming one stops messages that carry the old name
	 * from being read.
	 */
	STARTUP, SHUTDOWN, KEEPALIVE
}
