package com.caldazo.sm.sqm.util;

import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.ibm.icu.util.Calendar;

import java.util.Date;

/**
 * Provides services to
 * <ul>
 * <li>split a time window offset given in milliseconds into seconds (as milliseconds), minutes, hours, days and months
 * <li>add the offset to a date
 * <li>subtract the offset from a date
 * <li>round a date down to a month, day, hour or minute boundary aligned to the offset
 * <li>provide the offset in milliseconds
 * <li>map a given time to a time window according to the offset interval
 * </ul>
 */
public final class TimeOffset {

  private final int seconds;
  private final int minutes;
  private final int hours;
  private final int days;
  private final int months;

  private final long windowSize;

  private static final ThreadLocal<Calendar> calendarHolder = new ThreadLocal<Calendar>();

  private static final long HOUR = 60 * 60 * 1000;
  private static final long DAY = 24 * HOUR;
  private static final long MINUTE = 60 * 1000;

  /**
   * The offset is split into a 30-day month, days, hours, minutes and a millisecond remainder
   * below one minute. Example: 90061500 ms gives 1 day, 1 hour, 1 minute and 1500 ms in seconds.
   */
  public TimeOffset(long timeOffset) {
    windowSize = timeOffset;
    // Seconds keep their milliseconds, so 1500 here means one and a half seconds.
    seconds = (int) (timeOffset % MINUTE);
    minutes = (int) (timeOffset % HOUR / MINUTE);
    hours = (int) (timeOffset / HOUR % 24);
    days = (int) (timeOffset / DAY % 30);
    months = (int) (timeOffset / (DAY * 30));
  }

  public long getWindowSize() {
    return windowSize;
  }

  public int getDays() {
    return days;
  }

  public int getHours() {
    return hours;
  }

  public int getMonths() {
    return months;
  }

  public int getMinutes() {
    return minutes;
  }

  public int getSeconds() {
    return seconds;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();

    if (months > 0)
      s.append(months).append("mon");
    if (days > 0)
      s.append(days).append("d");
    if (hours > 0)
      s.append(hours).append("h");
    if (minutes > 0)
      s.append(minutes).append("m");

    // Whole seconds are printed when there are any; a sub-second remainder is printed as a decimal
    // only when nothing else was printed, and a zero offset prints "0s".
    long sec = seconds / 1000;
    if (sec > 0)
      s.append(sec).append("s");
    else if (s.length() == 0 && seconds > 0)
      s.append((double) seconds / 1000.0).append("s");
    else if (s.length() == 0)
      s.append("0s");

    return s.toString();
  }

  /**
   * Each thread keeps its own Calendar because Calendar is mutable and every method below sets its
   * time before use.
   */
  private Calendar getCalendar() {
    Calendar calendar = calendarHolder.get();
    if (calendar == null) {
      calendar = Calendar.getInstance();
      calendarHolder.set(calendar);
    }
    return calendar;
  }

  /**
   * Adds the offset to the source time value and provides the sum result
   * 
   * @param source
   *          the time to add the offset to
   * @return the result of the addition
   */
  public long add(long source) {
    Calendar calendar = getCalendar();
    calendar.setTimeInMillis(source);
    // Units are added largest first, so month-length differences apply before the smaller units;
    // reordering can change results near month ends.
    if (months > 0)
      calendar.add(Calendar.MONTH, months);
    if (days > 0)
      calendar.add(Calendar.DAY_OF_MONTH, days);
    if (hours > 0)
      calendar.add(Calendar.HOUR_OF_DAY, hours);
    if (minutes > 0)
      calendar.add(Calendar.MINUTE, minutes);
    if (seconds > 0)
      calendar.add(Calendar.MILLISECOND, seconds);

    return calendar.getTimeInMillis();
  }

  /**
   * Adds the offset to the source date and provides the sum result
   * 
   * @param source
   *          the date to add the offset to
   * @return the result of the addition
   */
  public Date add(Date source) {
    return new Date(add(source.getTime()));
  }

  /**
   * Subtracts the offset from the source time value and provides the difference
   * 
   * @param source
   *          the time to subtract the offset from
   * @return the result of the subtraction
   */
  public long subtract(long source) {
    Calendar calendar = getCalendar();
    calendar.setTimeInMillis(source);
    // Units are removed in the same largest-first order as add, so subtract is not always the
    // exact inverse of add near month ends.
    if (months > 0)
      calendar.add(Calendar.MONTH, -months);
    if (days > 0)
      calendar.add(Calendar.DAY_OF_MONTH, -days);
    if (hours > 0)
      calendar.add(Calendar.HOUR_OF_DAY, -hours);
    if (minutes > 0)
      calendar.add(Calendar.MINUTE, -minutes);
    if (seconds > 0)
      calendar.add(Calendar.MILLISECOND, -seconds);

    return calendar.getTimeInMillis();
  }

  /**
   * Subtracts the offset from the source date and provides the difference
   * 
   * @param source
   *          the date to subtract the offset from
   * @return the result of the subtraction
   */
  public Date subtract(Date source) {
    return new Date(subtract(source.getTime()));
  }

  /**
   * Rounds a time down to the start of the window it belongs to. Seconds and milliseconds are cleared; depending on the
   * largest non-zero unit of the offset the time is aligned to a multiple of months within the year, of days within
   * the month, of hours within the day or of minutes within the hour.
   * 
   * @param time
   *          the time to floor
   * @return the rounded time value
   */
  public long alignDown(long time) {
    Calendar calendar = getCalendar();
    calendar.setTimeInMillis(time);

    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);

    // Only the largest non-zero unit decides the alignment; smaller units of a mixed offset are
    // ignored.
    if (months > 0) {
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      if (months > 1) {
        // Months are zero-based, so with a three-month offset May (4) becomes April (3) and
        // windows start at January, April, July and October.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / months * months);
      }
    } else if (days > 0) {
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      if (days > 1) {
        // Days are one-based, hence the shift by one: with a five-day offset the 13th becomes the
        // 11th, and windows start on the 1st, 6th, 11th and so on.
        calendar.set(Calendar.DAY_OF_MONTH, (calendar.get(Calendar.DAY_OF_MONTH) - 1) / days * days + 1);
      }
    } else if (hours > 0) {
      calendar.set(Calendar.MINUTE, 0);
      if (hours > 1) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) / hours * hours);
      }
    } else if (minutes > 1) {
      // This branch is reached when minutes are the largest unit; with one minute or less the
      // time only loses its seconds.
      calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / minutes * minutes);
    }
    return calendar.getTimeInMillis();
  }

  /**
   * Adds the offset to the given start time keeping the result aligned:
   * <ul>
   * <li>if adding several months crosses the year, the result restarts at January
   * <li>if adding several days crosses the month, the result restarts at the first day of the month
   * <li>if adding several hours crosses the day, the result restarts at hour 0
   * <li>if adding minutes crosses the hour, the result restarts at minute 0
   * </ul>
   * 
   * @param start
   *          the starting time
   * @return the result of the operation
   */
  public long addAligned(long start) {
    Calendar calendar = getCalendar();
    calendar.setTimeInMillis(start);
    if (months > 0) {
      int y = calendar.get(Calendar.YEAR);
      calendar.add(Calendar.MONTH, months);
      // A single month is never reset, since it can only land on the following January anyway.
      if (months > 1 && calendar.get(Calendar.YEAR) != y) {
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
      }
    }
    if (days > 0) {
      int m = calendar.get(Calendar.MONTH);
      calendar.add(Calendar.DATE, days);
      // Restarting at the first day keeps the last, shorter window of a month from spilling into
      // the next month.
      if (days > 1 && calendar.get(Calendar.MONTH) != m) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
      }
    }
    if (hours > 0) {
      int d = calendar.get(Calendar.DAY_OF_MONTH);
      calendar.add(Calendar.HOUR_OF_DAY, hours);
      if (hours > 1 && d != calendar.get(Calendar.DAY_OF_MONTH)) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
      }
    }
    if (minutes > 0) {
      int h = calendar.get(Calendar.HOUR_OF_DAY);
      calendar.add(Calendar.MINUTE, minutes);
      // Unlike the other units, a one-minute step is also reset to minute 0 when it crosses the
      // hour.
      if (h != calendar.get(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE, 0);
    }
    return calendar.getTimeInMillis();
  }

  /**
   * Map a given time to the time window it belongs to according to this offset interval. The window start is the time
   * aligned down with {@link #alignDown(long)}, the window end is computed with {@link #addAligned(long)}. For windows
   * of one hour or more, the end is corrected for daylight saving changes.
   * 
   * @param start
   *          the given time to calculate from
   * @return the time window mapped to the given time or null if the given time lies before the computed window start
   */
  public TimeIntervalDetails mapTimeWindow(long start) {
    // The end is computed from the aligned start, so every time inside one window maps to the same
    // end.
    long windowStart = alignDown(start);
    long windowEnd = addAligned(windowStart);

    // For windows of an hour or more a daylight saving change between start and end shifts the
    // wall clock. When the offset drops, the lost time is added before aligning; when it rises,
    // the end is aligned down again.
    if (windowSize >= HOUR) // daylight saving translations for hours, days and months
    {
      Calendar calendar = getCalendar();
      int tzStart = calendar.getTimeZone().getOffset(windowStart);
      int tzEnd = calendar.getTimeZone().getOffset(windowEnd);
      if (tzStart > tzEnd)
        windowEnd = alignDown(windowEnd + (tzStart - tzEnd));
      else if (tzEnd > tzStart)
        windowEnd = alignDown(windowEnd);
    }

    // A window start after the given time means alignment moved forward, which this method reports
    // as null.
    if (start < windowStart) {
      return null;
    } else {
      return new TimeIntervalDetails(windowStart, windowEnd);
    }
  }
}
