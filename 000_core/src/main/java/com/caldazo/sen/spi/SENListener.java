package com.caldazo.sen.spi;

/**
 * Receives the SENs of a connection, a package (one message) at a time: startPackage, onSEN for
 * each SEN, endPackage.
 */
public interface SENListener {

	/**
	 * Called only between startPackage and endPackage of the message the SEN came in.
	 */
	void onSEN(SEN sen);

	void startPackage();

	void endPackage();
}
