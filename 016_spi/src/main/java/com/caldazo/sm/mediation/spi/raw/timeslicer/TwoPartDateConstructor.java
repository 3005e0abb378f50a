package com.caldazo.sm.mediation.spi.raw.timeslicer;

import com.caldazo.sm.mediation.spi.raw.RawDataTimeSlicer;

import java.util.Date;
import java.util.TimeZone;

/**
 * Construct date from a date and time part, usually with one field.
 * 
 * <p>
 * Allows the user to join the dates and times when they relate to a date field and a time
 * field.
 * 
 */
public class TwoPartDateConstructor extends FieldDateConstructor {
	/**
	 * Supplies the date part; the inherited field supplies the time part.
	 */
	private final RawDataTimeSlicer.DateConstructor dateConstructor;

	/**
	 * Construct this object with a <code>DateConstructor</code> for the date part and a
	 * field name for the time part.
	 * 
	 * @param dateConstructor constructor of the date part
	 * @param field name of the time field
	 */
	public TwoPartDateConstructor(RawDataTimeSlicer.DateConstructor dateConstructor, String field) {
		super(field);
		this.dateConstructor = dateConstructor;
	}

	/**
	 * Construct this object with a <code>DateConstructor</code> for the date part and a
	 * field index for the time part.
	 * 
	 * @param dateConstructor constructor of the date part
	 * @param field index of the time field
	 */
	public TwoPartDateConstructor(RawDataTimeSlicer.DateConstructor dateConstructor, int field) {
		super(field);
		this.dateConstructor = dateConstructor;
	}

	/**
	 * Construct date from a date and time part, usually with one field.
	 * 
	 * @param fields containing the date and time fields
	 * @return <code>Date</code> based on this object's time and
	 *         <code>DateConstructor</code> date
	 */
	@Override
	public Date getDate(Object[] fields) {
		Date part1 = dateConstructor.getDate(fields);
		if (part1 == null) {
			return null;
		}
		Date part2 = super.getDate(fields);
		if (part2 == null) {
			return null;
		}
		// The time part is read in the default zone (1970-01-01 hh:mm local); adding that zone's
		// offset gives the milliseconds since midnight that are added to the date part.
		long timeOffset = part2.getTime() + TimeZone.getDefault().getOffset(part2.getTime());
		Date returnedDate = new Date(part1.getTime() + timeOffset);
		return returnedDate;
	}
}
