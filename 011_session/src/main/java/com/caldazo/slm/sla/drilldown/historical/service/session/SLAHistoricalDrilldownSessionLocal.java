/*
 * Wraps the remote drilldown session behind the local interface so callers see one checked
 * exception type instead of RMI failures. Each query method passes its arguments unchanged to the
 * remote session stored at construction and returns the iterator it yields. A RemoteException is
 * logged and then rethrown wrapped in SLAHistoricalDrilldownException, so a failed transport call
 * never hands back a value.
 */
package com.caldazo.slm.sla.drilldown.historical.service.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownLocal;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.util.SLAHistoricalDrilldownException;

import java.rmi.RemoteException;

/**
 * Local proxy that forwards assessment result queries to the remote session.
 */
public class SLAHistoricalDrilldownSessionLocal extends GenericSessionLocal implements SLAHistoricalDrilldownLocal {
    
    /**
     * Set by the constructor to the same object given to the superclass. Both query methods
     * dereference it without a null check, so they depend on the constructor having received a
     * usable session.
     */
    private SLAHistoricalDrilldownRemote remoteSession = null;
    
    
    /**
     * Takes the concrete remote session type, and SLAHistoricalDrilldownSessionRemote.makeProxy
     * builds it by passing itself. Only the superclass constructor can raise
     * OMIllegalArgumentException, since the field assignment cannot throw.
     */
    public SLAHistoricalDrilldownSessionLocal(String sessionURN,
                                               SLAHistoricalDrilldownSessionRemote session) throws OMIllegalArgumentException {
        super(sessionURN, session);
        remoteSession = session;
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote#getAssessmentResultsForClause(long, long, long, long)
     */
    public final ClauseAssessmentIterator getAssessmentResultsForClause(
            long startInterval, long endInterval, long clauseId,
            long clauseElementId) throws SLAHistoricalDrilldownException {
        
        ClauseAssessmentIterator it = null;
        try {
           // Arguments are forwarded in the same order and unchanged; interval handling and SQL
           // building happen entirely on the remote side.
           it = remoteSession.getAssessmentResultsForClause(startInterval, endInterval,
                    clauseId, clauseElementId);
        } catch (RemoteException re) {
            // Logging before wrapping keeps a record of the transport failure even if the caller
            // discards the wrapped exception.
            getLogger(this).error(re);
            throw new SLAHistoricalDrilldownException(re);
        }
        return it;
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote#getLatestAssessmentResultForClause(long, long)
     */
    public final ClauseAssessmentIterator getLatestAssessmentResultForClause(
            long clauseId, long clauseElementId)
            throws SLAHistoricalDrilldownException {
        
        ClauseAssessmentIterator it = null;
        try {
           it =  remoteSession.getLatestAssessmentResultForClause(
                    clauseId, clauseElementId);
        } catch (RemoteException re) {
            // Same handling as the range query: log, then wrap, so both methods fail in the same
            // way.
            getLogger(this).error(re);
            throw new SLAHistoricalDrilldownException(re);
        }
        return it;
    }

	/**
	 * Looks up a logger keyed by the runtime class. The query methods call the getLogger(this)
	 * overload instead, not this method.
	 */
	public CTLogger getLogger() {
		return LoggingManager.getLogger(this.getClass());
	}
}
