package com.caldazo.sm.mediation.spi.raw.timeslicer;

import com.caldazo.sm.mediation.spi.raw.RawDataTimeSlicer;

import java.util.Date;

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
		// The two millisecond values are added, so the time part must hold only an offset from the
		// epoch. For example, a date at 86,400,000 ms plus a time at 3,600,000 ms gives 90,000,000
		// ms, one hour into the second day.
		Date returnedDate = new Date(part1.getTime() + part2.getTime());
		return returnedDate;
	}
}
