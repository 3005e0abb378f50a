/*
 * Reads report definitions from an XML file into ReportSpecs objects. parse registers a handler
 * for "report" elements with a GenericSAXBroker and lets XMLReader drive the parse. Each report
 * start tag adds one spec, and the collected specs are returned as an array. Parsing or I/O
 * failures are logged and rethrown unchecked. Attribute helpers turn numbers and unit names into
 * values, with Calendar field constants standing for units and 0 for an absent optional value.
 */
package com.caldazo.slm.sla.eval.report;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xml.sax.Attributes;

public class ReportSpecParser
{
	final CTLogger				trace	= LoggingManager.getLogger(getClass());

	static class DayMap
	{
		final String	name;
		final int		value;

		DayMap(String name, int value)
		{
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * The values follow Calendar.DAY_OF_WEEK numbering, where SUNDAY is 1 and MONDAY is 2.
	 */
	static final DayMap[]		dayMap	= {new DayMap("Monday", 2), new DayMap("Tuesday", 3), new DayMap("Wednesday", 4),
		new DayMap("Thursday", 5), new DayMap("Friday", 6),
		new DayMap("Saturday", 7), new DayMap("Sunday", 1) };

	/**
	 * Each call uses a new parser, so specs from earlier files never carry over.
	 */
	static ReportSpecs[] parseReports(String filename)
	{
		ReportSpecParser parser = new ReportSpecParser();
		return parser.parse(filename);
	}

	ReportSpecs[] parse(String filename)
	{
		try {
			GenericSAXBroker broker = new GenericSAXBroker();
			Report report = new Report();
			broker.addGenericSAXElement(report);
			XMLReader.parse(filename, broker);
			ReportSpecs[] reports = new ReportSpecs[report.reports.size()];
			report.reports.toArray(reports);
			return reports;
		}
		catch (ParsingException ex) {
			this.trace.error(ex);
			throw new RuntimeException(ex);
		}
		catch (IOException ex) {
			this.trace.error(ex);
            throw new RuntimeException(ex);
		}
	}

	private class Report extends GenericSAXElement
	{
		ArrayList	reports	= new ArrayList();

		Report()
		{
			super("report");
		}

		/**
		 * A missing attribute makes Integer.parseInt fail too, so absent and non-numeric values
		 * both become a ParsingException.
		 */
		int parseMandatoryInt(Attributes attr, String attrname) throws ParsingException
		{
			try {
				return Integer.parseInt(attr.getValue(attrname));
			}
			catch (Exception ex) {
				throw new ParsingException("Invalid or missed numerical attribute " + attrname);
			}
		}
		
		/**
		 * Absent yields 0, while a present but non-numeric value still fails.
		 */
		int parseInt(Attributes attr, String attrname) throws ParsingException
		{
			String value = attr.getValue(attrname);
			try {
				return value == null ? 0 : Integer.parseInt(value);
			}
			catch (Exception ex) {
				throw new ParsingException("Invalid numerical attribute " + attrname);
			}

		}
		
		/**
		 * None of the returned Calendar constants is 0, so 0 can safely mean "not given". Any
		 * other non-null text is rejected.
		 */
		int parseTimeUnit(Attributes attr, String attrname) throws ParsingException
		{
			String value = attr.getValue(attrname);
			if ("day".equals(value))
				return Calendar.DAY_OF_MONTH;
			if ("month".equals(value))
				return Calendar.MONTH;
			if ("hour".equals(value))
				return Calendar.HOUR_OF_DAY;
			if ("minute".equals(value))
				return Calendar.MINUTE;
			if ("year".equals(value))
				return Calendar.YEAR;
			if(value == null) return 0;
			throw new ParsingException("Invalid time unit attribute " + attrname);
		}
		
		/**
		 * Used where a unit must be given, turning the 0 for an absent value into an error.
		 */
		int parseMandatoryTimeUnit(Attributes attr, String attrname) throws ParsingException
		{
			int value = parseTimeUnit(attr, attrname);
			if(value == 0) throw new ParsingException("Missed time unit attribute " + attrname);
			return value;
		}
		
		public void handleStart(GenericSAXBroker broker, Attributes attr) throws ParsingException
		{
			ReportSpecs whatsnew = new ReportSpecs();
			whatsnew.name = attr.getValue("name");
			whatsnew.id = new Long(parseMandatoryInt(attr, "id"));
			whatsnew.periodLength = parseMandatoryInt(attr, "period");
			whatsnew.periodUnit = parseMandatoryTimeUnit(attr, "periodUnit");
			
			try {
				// "H:M:S" becomes milliseconds from day start; "06:30:15" gives 21,600,000 +
				// 1,800,000 + 15,000 = 23,415,000. A missing colon or a non-number throws inside
				// the try and is reported as an invalid starttime. An absent attribute leaves 0.
				String t = attr.getValue("starttime");
				if(t != null) {							
					int ndx = t.indexOf(':');
					whatsnew.starttime = Integer.valueOf(t.substring(0, ndx)).intValue() * 1000l * 60 * 60;
					t = t.substring(ndx + 1);
					ndx = t.indexOf(':');
					whatsnew.starttime = whatsnew.starttime + (Integer.valueOf(t.substring(0, ndx)).intValue() * 1000l * 60);
					t = t.substring(ndx + 1);
					whatsnew.starttime = whatsnew.starttime + (Integer.valueOf(t).intValue() * 1000l);
				} 
			} catch (Exception ex) {
				throw new ParsingException("Invalid starttime parameter");
			}
				
			whatsnew.delay = parseMandatoryInt(attr, "delay");
			whatsnew.delayUnit = parseMandatoryTimeUnit(attr, "delayUnit");
			// Retention is optional, and retainUnit is read and required only when retain is
			// positive.
			whatsnew.retain = parseInt(attr, "retain");
			if (whatsnew.retain > 0)
					whatsnew.retainUnit = parseMandatoryTimeUnit(attr, "retainUnit");
			whatsnew.granularity = parseMandatoryInt(attr, "granularity");
			whatsnew.granularityUnit = parseMandatoryTimeUnit(attr, "granularityUnit");
			whatsnew.startDate = parseInt(attr, "startdate");
			// Matches the full day name or its first three letters, ignoring case, so "tue" gives
			// 3. startdate is parsed first so that a positive one can be rejected together with
			// startday.
			String day = attr.getValue("startday");
			if(day != null) {
				for (int i = 0; i < dayMap.length; i++) {
					if(dayMap[i].name.equalsIgnoreCase(day) || 
					   dayMap[i].name.substring(0,3).equalsIgnoreCase(day)) {
						whatsnew.startDay = dayMap[i].value;
						if(whatsnew.startDate > 0) throw new ParsingException("Parameters startdate and startday are mutually exclusive");
						reports.add(whatsnew);
						// Returning here keeps the spec from being added a second time below.
						return;
					}
				}
				throw new ParsingException("Invalid parameter startday");
			}
			reports.add(whatsnew);
		}
	}
}
