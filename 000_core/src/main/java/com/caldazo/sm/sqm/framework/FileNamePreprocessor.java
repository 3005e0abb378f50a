package com.caldazo.sm.sqm.framework;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.mediation.spi.TimeConverter;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.caldazo.sm.mediation.spi.raw.AbstractRawDataPreprocessor;
import com.caldazo.sm.mediation.spi.raw.GenericRawData;
import com.caldazo.sm.mediation.spi.raw.RawData;

/**
 * The 3GPP id preprocessor: a file named <code>A&lt;yyyyMMdd&gt;.&lt;HHmm&gt;-&lt;HHmm&gt;_&lt;name&gt;</code>
 * holds the data of that interval (data source time; an end at or before the start is on the next
 * day): the raw data gets the interval in local time and the file name as id. Other files are
 * dropped.
 */
public class FileNamePreprocessor extends AbstractRawDataPreprocessor {

	private static final CTLogger trace = LoggingManager.getLogger(FileNamePreprocessor.class);

	private static final Pattern NAME = Pattern.compile("A(\\d{8}\\.\\d{4})-(\\d{4})_.+");

	private final TimeConverter timeConverter;

	public FileNamePreprocessor(TimeConverter timeConverter) {
		this.timeConverter = timeConverter;
	}

	public String getId() {
		return "3GPP";
	}

	protected RawData preprocess(RawData item) {
		String name = new File(item.getURL().getPath()).getName();
		Matcher m = NAME.matcher(name);
		if (!m.matches()) {
			if (trace.isDebug2On()) {
				trace.debug2("Not a 3GPP file name, left alone: " + name);
			}
			// Returning null drops the item.
			return null;
		}
		Date start;
		Date end;
		try {
			start = new SimpleDateFormat("yyyyMMdd.HHmm").parse(m.group(1));
			// The first 9 characters of group 1 are "yyyyMMdd.". The end therefore gets the
			// start's day with its own HHmm.
			end = new SimpleDateFormat("yyyyMMdd.HHmm").parse(m.group(1).substring(0, 9) + m.group(2));
		} catch (ParseException e) {
			return null;
		}
		// An end equal to the start also moves a day. For <day>.2345-0015 the end is 00:15 of the
		// next day, and <day>.1000-1000 spans 24 hours.
		if (!end.after(start)) {
			end = new Date(end.getTime() + 24 * 3600 * 1000L);
		}
		// The item must be a GenericRawData; any other RawData fails this cast.
		GenericRawData data = (GenericRawData) item;
		data.setId(name);
		// File names hold data source time; the raw data carries local time.
		data.setLocalTimeInterval(timeConverter.getLocalTime(new TimeIntervalDetails(start, end)));
		return data;
	}
}
