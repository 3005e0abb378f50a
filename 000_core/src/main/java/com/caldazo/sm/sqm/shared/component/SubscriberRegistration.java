package com.caldazo.sm.sqm.shared.component;

import com.caldazo.concurrent.PoolableConsumer;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;

/**
 * Adds the readers of the snapshots of an indicator class.
 */
public interface SubscriberRegistration {

	/**
	 * @return the consumer that hands the class's snapshots to the reader; it must join a pool
	 */
	PoolableConsumer addReader(IndicatorClass indicatorClass, IndicatorReader reader);
}
