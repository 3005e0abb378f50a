package com.caldazo.slm.sla.eval.report;

import java.util.Calendar;
import java.util.Date;

/**
 * Settings of one report, plus the current period, evaluation time and status.
 */
public class ReportSpecs
{
	String	name;	
	/**
	 * Report id
	 */
	Long	id;
	
	/**
	 * Time of report schedule expressed in miliseconds from day start
	 */
	long	starttime;
	
	/**
	 * Number of ${delayUnit} to report end 
	 */
	int		delay;
	/**
	 * Mandatory
	 */
	int		delayUnit;
	
	/**
	 * For how much time we should retain report.
	 */
	int		retain;
	/**
	 * Mandatory only if retain>0
	 */
	int		retainUnit;
	
	/**
	 * Calendar.DAY_OF_WEEK value, or 0 when no startday was given.
	 */
	int		startDay;
	
	/**
	 * 0 when no startdate was given.
	 */
	int		startDate;

	/**
	 * Indicates duration of report prior to report date
	 */
	int		periodLength;
	/**
	 * Mandatory
	 */
	int		periodUnit;
	
	/**
	 * Length of each aggregation interval, in granularityUnit
	 */
	int		granularity;
	int		granularityUnit;
	
	Date	lasteval;
	
	/**
	 * Report start attribute required by APIs to collect data.
	 */
	Date	reportStart;
	
	/**
	 * Report end attribute required by APIs to collect data.
	 */
	Date	reportEnd;
	
	/**
	 * Scheduled time to start report
	 */
	long	scheduledAt;
	
	int		status;

	/**
	 * Used for report catalog insert.
	 */
	Object[] getInsertArguments()
	{
		lasteval = new Date();
		return new Object[] {id,reportStart, reportEnd, lasteval};
	}

	/**
	 * Used for report completion
	 */
	Object[] getUpdateArguments(int status)
	{
		this.status = status;
		return new Object[] {new Integer(status), id, reportStart};
	}
	
	
	/**
	 * Used for expiring report
	 */
	Object[] getExpireArguments(){
		
		// Cutoff for expiry: reportStart moved back by retain units of retainUnit.
		Calendar cal = Calendar.getInstance();
		cal.setTime(reportStart);
		cal.add(retainUnit, -retain);
		return new Object[]{id,cal.getTime()};
		
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(id);
		buf.append(" ");
		buf.append(name);
		buf.append(" ");
		buf.append(reportStart);
		buf.append(" - ");
		buf.append(reportEnd);
		
		return buf.toString();
	}
}
