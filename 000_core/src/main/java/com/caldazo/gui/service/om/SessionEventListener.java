package com.caldazo.gui.service.om;

import com.caldazo.service.spi.event.SessionEvent;

/**
 * Receives the session events of a service (see {@link AbstractOMService#register}).
 */
public interface SessionEventListener {

	/**
	 * Called outside the service's listener lock, so a listener may register further listeners.
	 */
	public void handleSessionEvent(SessionEvent event);
}
