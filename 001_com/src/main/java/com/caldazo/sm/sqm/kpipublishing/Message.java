package com.caldazo.sm.sqm.kpipublishing;

import com.caldazo.sm.sqm.shared.component.KPISubscriber;

/**
 * A message of KPIs of one data source, published to each subscriber in turn.
 */
public interface Message {

	/**
	 * Called once for each subscriber in turn, before postPublish.
	 */
	void publish(KPISubscriber subscriber);

	/** Called once after every subscriber had the message. */
	void postPublish();
}
