/*
 * Serves historical clause assessment results by building SQL text over the slm_mntclsres table
 * and giving the ResultSet to a ClauseAssessmentIteratorImpl. The constructor prepares a
 * HistoricalPeer from a session configuration resource, and both query methods then use that peer
 * to format dates and run the statement. Clients reach this object over RMI or through the local
 * proxy that makeProxy wraps around it.
 */
package com.caldazo.slm.sla.drilldown.historical.service.session;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.slm.sla.drilldown.historical.persist.HistoricalPeer;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentIteratorImpl;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Remote session reading assessment results from the DB.
 */
public class SLAHistoricalDrilldownSessionRemote extends GenericSessionRemote implements SLAHistoricalDrilldownRemote {

	private static final long serialVersionUID = 1L;

	private HistoricalPeer peer = null;

	/**
	 * Column list for the range query. It ends with a space so the WHERE text appended later stays
	 * a separate token.
	 */
	private static final String SELECT_PREFIX="SELECT startinterval, endinterval, " +
		"kqivalue, oldclauselvl, newclauselvl,"+
		"violationthreshold, warningthreshold, " +
		"timezone, weight, evaltime, accuracy " +
		"from slm_mntclsres ";	
	/**
	 * The same columns qualified with alias a. It has no trailing space because the latest-result
	 * query continues it directly with a comma and a derived table.
	 */
	private static final String SELECT_PREFIX_JOIN="SELECT a.startinterval, a.endinterval, " +
		"a.kqivalue, a.oldclauselvl, a.newclauselvl,"+
		"a.violationthreshold, a.warningthreshold, " +
		"a.timezone, a.weight, a.evaltime, a.accuracy " +
		"from slm_mntclsres a";
	

    public SLAHistoricalDrilldownSessionRemote() throws RemoteException {
    	super("sla.drilldown", "default");
		// Both query methods dereference peer, which is assigned only here, so every query depends
		// on this resource loading successfully.
		peer = new HistoricalPeer("resources/slm/sla/drilldown/session/dbsession.xml");
    }
    
    /**
     * Creates the local proxy for this session; returns null if it cannot be built.
     */
    public final Session makeProxy() throws RemoteException {
    	// If the proxy constructor rejects the URN or the session, the error is logged and null is
    	// returned, so callers of makeProxy must handle null.
    	Session ret = null;
    	try {
            ret = new SLAHistoricalDrilldownSessionLocal(getSessionURN(), this);        
    	} catch (OMIllegalArgumentException ome) {
    		getLogger(this).error(0, ome);
    	}
    	return ret;
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote#getAssessmentResultsForClause(long, long, long, long)
     */
	public ClauseAssessmentIterator getAssessmentResultsForClause(
			long startInterval, long endInterval, long clauseId,
			long clauseElementId) throws RemoteException {
		StringBuffer buf = new StringBuffer(SELECT_PREFIX);
		// BETWEEN makes both bounds inclusive and tests only startinterval. A row that starts
		// exactly at endInterval is included even if it ends later.
		buf.append("WHERE startinterval BETWEEN TO_DATE('");
		// Intervals arrive as epoch milliseconds and are rendered by the peer's formatter. The
		// text must parse under the TO_DATE mask 'YYYY-MM-DD HH24:MI:SS', or the database rejects
		// the statement.
		buf.append(peer.dateFormat.format(new Date(startInterval)));
		buf.append("', 'YYYY-MM-DD HH24:MI:SS') AND TO_DATE('");
		buf.append(peer.dateFormat.format(new Date(endInterval)));
		buf.append("', 'YYYY-MM-DD HH24:MI:SS') AND ");
		buf.append("CLAUSE_ID = ");
		buf.append(clauseId);
		buf.append(" AND CLAUSEELEMENT_ID = ");
		buf.append(clauseElementId);
		// Ordering by startinterval gives the iterator its rows in chronological order.
		buf.append(" ORDER BY startinterval");	
		// The ResultSet is not closed here; it is passed as-is into the iterator.
		ResultSet res = peer.execute(buf.toString());
		ClauseAssessmentIterator it = new ClauseAssessmentIteratorImpl(res);
		return it;
	}
	/* (non-Javadoc)
	 * @see com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote#getLatestAssessmentResultForClause(long, long)
	 */
	public ClauseAssessmentIterator getLatestAssessmentResultForClause(
			long clauseId, long clauseElementId) throws RemoteException {
		StringBuffer buf = new StringBuffer(SELECT_PREFIX_JOIN);
		// Derived table b finds the largest endinterval for this clause and element. Joining a to
		// it keeps only the rows ending at that moment, so tied rows all come back, and a clause
		// with no history yields an empty result.
		buf.append(", (SELECT CLAUSE_ID, CLAUSEELEMENT_ID, MAX(endinterval) as maxinterval");
		buf.append(" FROM slm_mntclsres WHERE");
		buf.append(" CLAUSE_ID = ");
		buf.append(clauseId);
		buf.append(" AND CLAUSEELEMENT_ID = ");
		buf.append(clauseElementId);
		buf.append(" GROUP BY CLAUSE_ID, CLAUSEELEMENT_ID) b");
		buf.append(" WHERE");
		buf.append(" a.CLAUSE_ID = ");
		buf.append(clauseId);
		buf.append(" AND a.CLAUSEELEMENT_ID = ");
		buf.append(clauseElementId);
		// The join matches on CLAUSE_ID and endinterval only. CLAUSEELEMENT_ID is pinned by the
		// literal filters on both sides rather than by a join condition.
		buf.append(" AND a.CLAUSE_ID = b.CLAUSE_ID and a.endinterval = b.maxinterval");	
		
		ResultSet res = peer.execute(buf.toString());
		ClauseAssessmentIterator it =  new ClauseAssessmentIteratorImpl(res);
		return it ;
	}
}
