package com.caldazo.sm.kqims.om.kqi.events;

import com.caldazo.om.exceptions.OMException;

/**
 * Makes the managers of the KQI events.
 */
public class KQIEventManagerFactoryImpl {

	/**
	 * @param channel the channel of the events ("KQI")
	 * @param publisher true when the caller publishes on the channel
	 * @param subscriber true when the caller receives from it (the manager only publishes)
	 * @return the manager of the channel, a KQIEventManagerImpl
	 * @throws OMException if the channel has no name
	 */
	public Object getEventManager(String channel, boolean publisher, boolean subscriber) throws OMException {
		if (channel == null || channel.length() == 0) {
			throw new OMException("An event manager needs a channel");
		}
		// Every call builds a separate manager with its own JMS connection. The name check keeps
		// the topic from being just "om.event.".
		return new KQIEventManagerImpl(channel);
	}
}
