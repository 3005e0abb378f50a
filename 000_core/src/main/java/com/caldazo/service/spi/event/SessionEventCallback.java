package com.caldazo.service.spi.event;

/**
 * Receives the events of a session channel, and hears when the channel goes down or comes back.
 */
public interface SessionEventCallback {

	void onEvent(SessionEvent event);

	void sessionDown();

	/**
	 * Heard after sessionDown, once the channel comes back.
	 */
	void sessionUp();
}
