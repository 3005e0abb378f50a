/*
 * Holds one selected year, month and day for a locale and writes each into a Calendar, reporting
 * every change as a "year", "month" or "day" property change. Once a DayViewPanel is attached,
 * month and year changes are pushed to it, and day changes go through it so the stored day is
 * clamped to the month's length. increment and decrement move the month, carrying into the year.
 * Month values are zero-based, as Calendar.MONTH is.
 */
package com.caldazo.gui.calendar;

import com.caldazo.date.DateFormatHelper;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Locale;

public class CalendarDateModel {
  /**
   * Stays null until setDayView; while null, setDay stores the requested day unchanged.
   */
  protected DayViewPanel dayView = null;
  protected int year = 0;
  protected int month = 0;
  protected int day = 0;
  protected PropertyChangeSupport support = null;
  protected Calendar calendar = null;
  protected DateFormatHelper symbols = null;

  public CalendarDateModel (Locale l) {
    if (l == null)
      throw new IllegalArgumentException ();
    calendar = Calendar.getInstance (l);
    symbols = new DateFormatHelper (l);
    // Must exist before the setters below run, because each setter fires through it; the fields
    // start at 0, so these first calls report changes from 0.
    support = new PropertyChangeSupport (this);
    setYear (calendar.get (Calendar.YEAR));
    setMonth (calendar.get (Calendar.MONTH));
    setDay (calendar.get (Calendar.DATE));
  }

  public Calendar getCalendar() {
    return calendar;
  }

  /**
   * With reload false, the year, month and day fields keep their old values, so the getters can
   * disagree with the new calendar until a setter runs.
   */
  protected void setCalendar(Calendar cal, boolean reload) {
    if (cal == null)
      throw new IllegalArgumentException ();
    calendar = cal;
    if (reload) {
      setYear (calendar.get (Calendar.YEAR));
      setMonth (calendar.get (Calendar.MONTH));
      setDay (calendar.get (Calendar.DATE));
    }
  }

  public int getDay () {
    return day;
  }

  public void setDay (int newDay) {
    int tempDay=newDay;
    // the day view clamps the day to the current month
    if (dayView != null) {
        // The panel returns the clamped day; for example, 31 in a 30-day month becomes 30, and 0
        // becomes 1.
        tempDay = dayView.setDay (newDay, true);
    }
    int oldDay = this.day;
    this.day=tempDay;
    calendar.set(Calendar.DATE, this.day);
    // PropertyChangeSupport sends nothing when the old and new values are equal.
    support.firePropertyChange("day", oldDay, this.day);
      
  }

  /**
   * Carries at most one year, so number may not exceed the calendar's largest month index (11 for
   * Gregorian). Example: month 10 plus 3 gives 13, which becomes 13 - 12 = 1 with year + 1.
   * setYear runs before setMonth, so listeners see two separate events.
   */
  public void increment (int number) {
    int max=calendar.getMaximum(Calendar.MONTH);
    if (number > max)
      throw new IllegalArgumentException ();
    int value = getMonth ();
    value += number;
    if (value > max){
      value-=(max+1);
      setYear(year+1);
    }
    setMonth(value);
  }

  /**
   * Mirror of increment. Example: month 1 minus 3 gives -2, which becomes -2 + 12 = 10 with year -
   * 1.
   */
  public void decrement (int number) {
    int max=calendar.getMaximum(Calendar.MONTH);
    if (number > max)
      throw new IllegalArgumentException ();
    int value = getMonth ();
    value -= number;
    if (value <= -1){
      value+=(max+1);
      setYear(year-1);
    }
    setMonth (value);
  }

  public int getMonth () {
    return month;
  }

  public final void setMonth (int newMonth) {
    if ((newMonth < calendar.getMinimum(Calendar.MONTH)) ||
          (newMonth > calendar.getMaximum(Calendar.MONTH)))
      throw new IllegalArgumentException ();

    int oldMonth = month;
    this.month=newMonth;
    if (dayView != null)
      dayView.setMonth (month);

    // With a lenient calendar, January 31 set to month 1 rolls to March 3, so get returns 2. The
    // second set moves the calendar back into the requested month, giving February 3.
    calendar.set(Calendar.MONTH, month);
    if(calendar.get(Calendar.MONTH) != month)
      calendar.set(Calendar.MONTH, month);
  
   support.firePropertyChange("month", oldMonth, month);
  }

  public int getYear () {
    return year;
  }

  public final void setYear (int newYear) {
    int oldYear = this.year;
    year = newYear;
    if (dayView != null)
      dayView.setYear (year);
    calendar.set(Calendar.YEAR,year);
    support.firePropertyChange("year", oldYear, year);
  }

  /**
   * Called by the DayViewPanel constructor once its grid is built.
   */
  public void setDayView (DayViewPanel dv) {
    if (dv == null)
      throw new IllegalArgumentException ();
    dayView = dv;
  }

  public String[] getMonthSymbols () {
    return symbols.getMonths ();
  }

  /**
   * Listeners receive "year", "month" and "day" events with Integer values.
   */
  public void addPropertyChangeListener (PropertyChangeListener listener) {
    if (listener == null)
      throw new IllegalArgumentException ();
    support.addPropertyChangeListener (listener);
  }
}
