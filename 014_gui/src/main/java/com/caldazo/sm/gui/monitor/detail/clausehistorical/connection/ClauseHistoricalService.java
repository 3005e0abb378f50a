package com.caldazo.sm.gui.monitor.detail.clausehistorical.connection;

import com.caldazo.gui.service.GenericService;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.timezone.spi.TimeZoneLookup;
import com.caldazo.service.timezone.util.TimeZoneManagementException;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownLocal;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;
import com.caldazo.sm.gui.monitor.detail.SLAMonitorServicesBundle;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntityValue;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * A historical clause data service implementation. This implementation provides the connection to the historical
 * clause data session bean in the backend application. It retrieves data from the backend and adapts the raw data for
 * graphing.
 * 
 */
public class ClauseHistoricalService extends GenericService {

	/** The clause historical Drilldown session. */
	private SLAHistoricalDrilldownLocal session = null;
	
	/** The server time zone identifier, used for assessments without a time zone. */
	private Integer serverTZID = null;
	
	/**
	 * The service name and description come from the local resource bundle. The server time zone
	 * is resolved once here and falls back to identifier 1 when the lookup fails or reports no
	 * system zone, so serverTZID is never null after construction.
	 */
	public ClauseHistoricalService() {
		super();

		SLAMonitorServicesBundle serviceBundle = SLAMonitorServicesBundle.getLocalResource();
		
		super.serviceName = serviceBundle.loadString("sla.monitor.service.clause.historical.name");

		super.description = serviceBundle.loadString("sla.monitor.service.clause.historical.description");
		
		TimeZoneLookup lookup = null;
		
		try {
			lookup = TimeZoneLookup.getInstance();
		}
		catch(TimeZoneManagementException tzme) {
			// A lookup failure is only traced; construction carries on with the fallback zone.
			Trace.error(tzme);
		} 
		
		if ( lookup != null && lookup.getSYSTEMTimeZone() != null )	 {
			serverTZID = new Integer( lookup.getSYSTEMTimeZone().getID() );
		}
		
		if ( serverTZID == null )
			serverTZID = new Integer(1);
	}

	/**
	 * Retrieve the clause historical data from the given context. For the Clause Historical View, this is the chart
	 * information provided within the GUI context, including start and end times and the clause identifiers.
	 * 
	 * @param chart
	 *            The context.
	 * @return The clause historical data, or null on error.
	 */
	public ClauseHistoricalEntityValue[] getClauseHistoricalData(final Context chart) {
		// Held outside the try so the finally block can release the server-side iterator on
		// success and on failure.
		ClauseAssessmentIterator iterator = null;
		try {
			List<ClauseAssessmentValue> assessments = new ArrayList<ClauseAssessmentValue>();
			
			// The context values are cast to Long; a value of another type throws
			// ClassCastException, which the catch below turns into a null result.
			Long alarmBegin = (Long)chart.getContext("HistoricalStart");
			Long alarmEnd = (Long)chart.getContext("HistoricalEnd");
			Long clauseId = (Long) chart.getContext("clauseId");
			Long clauseElementId = (Long) chart.getContext("clauseElementId");
			
			// call for assessment results
			iterator = session.getAssessmentResultsForClause( alarmBegin, alarmEnd, clauseId, clauseElementId );

			// read the results in chunks until none are left
			int maxRead = 1000;
			// Results come in chunks of at most 1000; an empty chunk marks the end. Example: 2500
			// results arrive as 1000, 1000, 500, then 0.
			ClauseAssessmentValue[] nextRead = iterator.getNext(maxRead);
			int totalResultSize = 0;
			
			while ( nextRead.length != 0 ) {
				totalResultSize += nextRead.length;

				for (int i=0; i < nextRead.length ;i++){
					assessments.add(nextRead[i]);	
				}
				nextRead = iterator.getNext(maxRead);
			} 


			List<ClauseHistoricalEntityValue> formattedList = format(assessments, chart);
			
			return formattedList.toArray(new ClauseHistoricalEntityValue[formattedList.size()]);
		} catch (Exception ce) {
			Trace.error(ce);
			return null;
		} finally {
			try {
				if (iterator != null)
					iterator.release();
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Format the clause assessment data.
	 * 
	 * @param assessmentList
	 *            The clause assessment information.
	 * @param chart
	 *            The chart information.
	 * @return The formatted data.
	 */
	private List<ClauseHistoricalEntityValue> format(final List<ClauseAssessmentValue>  assessmentList, final Context chart) {
		List<ClauseHistoricalEntityValue> result = new ArrayList<ClauseHistoricalEntityValue>();
		// Maps each end time to its index in result, used to collapse rows that share an end time.
		HashMap<Date, Integer> endDateMap = new HashMap<Date, Integer>();
		final CachedKQIModel kqiModel = chart.getKQIModel();

		for (int i = 0; i < assessmentList.size(); i++) {
			
			
			final ClauseAssessmentValue val = assessmentList.get(i);

			Integer timeZoneId = val.getTimezone();
			if ( timeZoneId == null ) 
				timeZoneId = serverTZID;
			
			final Date startTime = val.getStartTime();
			final Date endTime = val.getEndTime();
			final String snapshotId = val.getSnapshotID();
			
			// retrieve the KQI value
			final Number value = val.getKQIValue();

			// process clause specific information
			Double violationThreshold = val.getViolationThreshold();
			Double warningThreshold = val.getWarningThreshold();
			Integer oldClauseLevel = val.getOldClauseLevel();
			Integer newClauseLevel = val.getNewClauseLevel();
			
			// A null KQI value throws here, which fails the whole retrieval.
			double rawValue = value.doubleValue();
			// The graph value is kept to three decimals; the raw value is kept unrounded. Example:
			// 12.34567 plots as 12.346.
			double graphValue = round(rawValue, 3);
						
			// construct the value object to add to the graph
			ClauseHistoricalEntityValue h = new ClauseHistoricalEntityValue(endTime.getTime(), startTime.getTime(),
					endTime.getTime(), rawValue, graphValue, snapshotId,
					kqiModel, timeZoneId.intValue(), violationThreshold, warningThreshold, oldClauseLevel, newClauseLevel, val.getEvalTime());
			
			// keep only the most recently evaluated snapshot for each end time
			Integer ndx = endDateMap.get(endTime);
			if (ndx == null) {
				result.add(h);
				
				endDateMap.put(endTime, result.size() - 1);
			} else if (result.get(ndx.intValue()).getComputeTime() < h.getComputeTime()) {
				if( Trace.isDebug4On())
				{
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("Replacing historical snapshot ");
					stringBuilder.append(new Date(h.getTime()));
					stringBuilder.append(" evaluated at ");
					stringBuilder.append(new Date(result.get(ndx.intValue()).getComputeTime()));
					stringBuilder.append(" with ");
					stringBuilder.append(new Date(h.getComputeTime()));
					Trace.debug4(stringBuilder.toString());
				}
				result.set(ndx.intValue(), h);
			} else {			
				if ( Trace.isDebug4On()) {
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("Skip duplicate historical snapshot ");
					stringBuilder.append(new Date(h.getTime()));
					stringBuilder.append(" evaluated at ");
					stringBuilder.append(new Date(result.get(ndx.intValue()).getComputeTime()));
					stringBuilder.append(" with ");
					stringBuilder.append(new Date(h.getComputeTime()));
					Trace.debug4(stringBuilder.toString());
				}
			}
			
		}
		
		// Sorting by entity time, which is the end time, orders the rows after the map has placed
		// them by arrival.
		Collections.sort(result);
		return result;
	}

	/**
	 * Round a decimal value.
	 * 
	 * @param val
	 *            The raw value.
	 * @param deci
	 *            The decimal places.
	 * @return The rounded value.
	 */
	public double round(final double val, final int deci) {
		// new BigDecimal(double) uses the exact binary value, so an input such as 2.0005 may round
		// up or down depending on its binary form, not on half-even.
		BigDecimal dec = new BigDecimal(val);
		dec = dec.setScale(deci, BigDecimal.ROUND_HALF_EVEN);
		return dec.doubleValue();
	}

	/**
	 * activate the session for access to historical clause data.
	 */
	@Override
    public boolean activate() {
		boolean result = true;
		if (logger.isDebug1On()) {
			logger.debug1("activating service:" + getServiceName());
		}

		try {
			// A failed lookup leaves session as it was, and activate reports false.
			session = (SLAHistoricalDrilldownLocal) SessionRegistrar.getSessionRegistrar().lookupSession(
					"sla.drilldown", "DEFAULT");
		} catch (OMException e) {
			result = false;
			logger.error(e);
		}
		return result;
	}

	/**
	 * Check whether the session is still active.
	 * 
	 * @return True for active; otherwise false.
	 */
	@Override
    public boolean isActive() {
		// Without an activated session the service reports inactive without contacting the server.
		if (session != null) {
			if (logger.isDebug4On()) {
				logger.debug4("Pinging " + getServiceName());
			}
			return session.ping();
		}
		return false;
	}

}
