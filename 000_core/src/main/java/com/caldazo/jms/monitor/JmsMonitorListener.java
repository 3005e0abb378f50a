package com.caldazo.jms.monitor;

/**
 * Receives the monitor messages of a topic, each between startPackage and endPackage.
 */
public interface JmsMonitorListener {

	/**
	 * Called once for each message of a package, after startPackage and before endPackage.
	 */
	void onMessage(JmsMonitorMessage message);

	void startPackage();

	void endPackage();
}
