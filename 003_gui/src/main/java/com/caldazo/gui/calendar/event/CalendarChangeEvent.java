package com.caldazo.gui.calendar.event;

import java.util.Calendar;
import java.util.EventObject;

/**
 * This is a calendar change event. 
 */
public class CalendarChangeEvent extends EventObject
{
	protected Calendar calendar = null;
	
	/**
	 * Constructor.
	 * 
	 * @param source source
	 * @param calendar calendar
	 */
	public CalendarChangeEvent(Object source, Calendar calendar)
	{
		super(source);
		// A null calendar is refused so getCalendar() never returns null.
		if( calendar == null)
			throw new IllegalArgumentException();
		this.calendar = calendar;
	}
	
	/**
	 * Returns the calendar.
	 * 
	 * @return calendar
	 */
	public Calendar getCalendar()
	{
		return this.calendar;
	}
}
