package com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.spi.session;

import com.caldazo.service.spi.session.Session;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;

/**
 * Client side of the KQI aggregation session: the aggregation functions and window types that
 * adaptive rules can name.
 */
public interface KQIAggregationLocal extends Session {

	/**
	 * Every aggregation function a rule can name, in id order.
	 */
	public Module[] getAggregationFunctionModules() throws KQIAggregationException;

	public Module[] getWindowTypeModules() throws KQIAggregationException;

	public Module getDefaultAggregationFunction() throws KQIAggregationException;

	public Module getDefaultWindowType() throws KQIAggregationException;
}
