package com.caldazo.slm.sla.drilldown.historical.service.spi.session;

import java.rmi.RemoteException;

import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.util.SLAHistoricalDrilldownException;

/**
 * Remote side of the historical clause session (sla.drilldown/default): the assessment results
 * of a clause element, times in milliseconds.
 */
public interface SLAHistoricalDrilldownRemote extends SessionRemote {

	/**
	 * @return the results whose interval starts between the two times, in start order
	 */
	ClauseAssessmentIterator getAssessmentResultsForClause(long startInterval, long endInterval, long clauseId,
			long clauseElementId) throws SLAHistoricalDrilldownException, RemoteException;

	/**
	 * @return the result with the latest interval end
	 */
	ClauseAssessmentIterator getLatestAssessmentResultForClause(long clauseId, long clauseElementId)
			throws SLAHistoricalDrilldownException, RemoteException;
}
