/*
 * Common contract for services that report a timeout value.
 */
package com.caldazo.gui.application.spi;

public interface CTApplicationService {
	public long getTimeOut();
}
