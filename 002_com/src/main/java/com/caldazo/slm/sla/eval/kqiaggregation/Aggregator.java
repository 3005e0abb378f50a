package com.caldazo.slm.sla.eval.kqiaggregation;

import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.Aggregation;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.AggregationResult;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;
import com.caldazo.sm.kqims.kqifeed.spi.CPHandler;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * Calculates sums and averages. The aggregations need to be registered before processing starts.
 *
 */
public interface Aggregator extends CPHandler {
	/**
	 * The implementation may need to do some initialisation like reading configuration.
	 * @throws KQIAggregationException 
	 */
	public void initialise() throws KQIAggregationException;
	/**
	 * @param aggr
	 * @throws KQIAggregationException
	 */
	public void registerAggregation(Aggregation aggr) throws KQIAggregationException;
	/**
	 * Operation on this aggregation will be ignored.
	 * @param aggr
	 * @throws KQIAggregationException
	 */
	public void unregisterAggregation(Aggregation aggr) throws KQIAggregationException;
	
	/**
	 * @param value
	 */
	public void process(KQIValue value);

	/**
	 * @param aggr
	 * @param tree
	 * @return
	 */
	public AggregationResult getAggregate(Aggregation aggr, KQIValue tree) throws KQIAggregationException;

	/**
	 * Brackets a batch of incoming KQI values; the end of a batch is the point where an
	 * aggregation can be triggered.
	 */
	public void startOfKQIBatch() throws KQIAggregationException;
	public void endOfKQIBatch() throws KQIAggregationException;

}
