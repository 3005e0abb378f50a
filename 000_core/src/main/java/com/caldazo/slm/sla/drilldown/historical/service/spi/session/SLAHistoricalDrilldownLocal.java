/*
 * Client-side view of the historical clause session: the same two queries as
 * SLAHistoricalDrilldownRemote, with times in milliseconds, declared without RemoteException.
 */
package com.caldazo.slm.sla.drilldown.historical.service.spi.session;

import com.caldazo.service.spi.session.Session;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.util.SLAHistoricalDrilldownException;

/**
 * Client side of the historical clause session (see SLAHistoricalDrilldownRemote).
 */
public interface SLAHistoricalDrilldownLocal extends Session {

	/**
	 * Gives a cursor over the clause element's results whose interval starts between the two
	 * times.
	 */
	ClauseAssessmentIterator getAssessmentResultsForClause(long startInterval, long endInterval, long clauseId,
			long clauseElementId) throws SLAHistoricalDrilldownException;

	/**
	 * Gives a cursor holding the element's result with the latest interval end.
	 */
	ClauseAssessmentIterator getLatestAssessmentResultForClause(long clauseId, long clauseElementId)
			throws SLAHistoricalDrilldownException;
}
