package com.caldazo.sm.kqims.kqifeed.spi;

import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * Receives the KQI values a control point subscribed to.
 */
public interface CPHandler {

	/**
	 * Every handler of a KQI is given the same KQIValue object.
	 */
	void process(KQIValue kqi);
}
