package com.caldazo.sm.sqm.framework;

import java.util.Date;
import java.util.TimeZone;

import com.caldazo.sm.mediation.spi.TimeConverter;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;

/**
 * Converts between local time (the zone of this machine) and the time of the data source (its
 * zone). A time of the data source is its wall-clock time read in the local zone, as the
 * mediation parses it: 12:00 of a data source in UTC is 13:00 local time in Paris in winter.
 */
public class DataSourceTimeConverter implements TimeConverter {

	private final TimeZone dataSourceZone;

	public DataSourceTimeConverter(TimeZone dataSourceZone) {
		this.dataSourceZone = dataSourceZone;
	}

	public TimeInterval getLocalTime(TimeInterval dataSourceTime) {
		return new TimeIntervalDetails(convertToLocalTime(dataSourceTime.getStart().getTime()),
				convertToLocalTime(dataSourceTime.getEnd().getTime()));
	}

	public TimeInterval getDataSourceTime(TimeInterval localTime) {
		return new TimeIntervalDetails(convertToDataSourceTime(localTime.getStart().getTime()),
				convertToDataSourceTime(localTime.getEnd().getTime()));
	}

	public Date convertToLocalTime(Date dataSourceTime) {
		return new Date(convertToLocalTime(dataSourceTime.getTime()));
	}

	public long convertToLocalTime(long dataSourceTime) {
		// The offsets are taken at the given instant. For a data source in UTC and a local zone of
		// Paris in winter, this adds 3600000 - 0 ms, so 12:00 becomes 13:00.
		return dataSourceTime + getLocalOffset(dataSourceTime) - getDataSourceOffset(dataSourceTime);
	}

	public Date convertToDataSourceTime(Date localTime) {
		return new Date(convertToDataSourceTime(localTime.getTime()));
	}

	public long convertToDataSourceTime(long localTime) {
		// This is the inverse of convertToLocalTime. For the same zones it subtracts 3600000 ms,
		// so 13:00 becomes 12:00.
		return localTime - getLocalOffset(localTime) + getDataSourceOffset(localTime);
	}

	public long getLocalOffset(long time) {
		// The local zone is read on every call, so a change to the JVM default zone takes effect
		// at once.
		return TimeZone.getDefault().getOffset(time);
	}

	public long getDataSourceOffset(long time) {
		return dataSourceZone.getOffset(time);
	}

	public TimeZone getDataSourceTimeZone() {
		return dataSourceZone;
	}
}
