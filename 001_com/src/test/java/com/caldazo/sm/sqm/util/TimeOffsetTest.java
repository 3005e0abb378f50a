/*
 * Checks that TimeOffset maps a time to the window of the given length that contains it. The cases
 * are a quarter hour, an hour, five days within the month, and an hour across the spring daylight
 * saving change in Paris.
 */
package com.caldazo.sm.sqm.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import com.caldazo.sm.mediation.spi.TimeIntervalDetails;

public class TimeOffsetTest {

  /**
   * Builds a local time in the default zone on a fixed day; clear() zeroes the milliseconds so the
   * results compare exactly.
   */
  private static long at(int hour, int minute) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(2026, Calendar.MARCH, 10, hour, minute, 0);
    return c.getTimeInMillis();
  }

  @Test
  public void mapsATimeToItsQuarterHourWindow() {
    // 12:47:31 falls in the 12:45 to 13:00 quarter; the extra 31 seconds check that seconds are
    // dropped as well.
    TimeIntervalDetails window = new TimeOffset(15 * 60 * 1000L).mapTimeWindow(at(12, 47) + 31000);
    assertEquals(at(12, 45), window.getStart().getTime());
    assertEquals(at(13, 0), window.getEnd().getTime());
  }

  private static long may(int day, int hour, int minute) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(2024, Calendar.MAY, day, hour, minute, 0);
    return c.getTimeInMillis();
  }

  @Test
  public void mapsATimeToItsHourWindow() {
    TimeIntervalDetails window = new TimeOffset(60 * 60 * 1000L).mapTimeWindow(may(13, 12, 47));
    assertEquals(may(13, 12, 0), window.getStart().getTime());
    assertEquals(may(13, 13, 0), window.getEnd().getTime());
  }

  @Test
  public void mapsATimeToItsFiveDayWindowInTheMonth() {
    // The expected 11 to 16 window matches five-day steps counted from the 1st of the month: 1, 6,
    // 11, 16.
    TimeIntervalDetails window = new TimeOffset(5 * 24 * 60 * 60 * 1000L).mapTimeWindow(may(13, 12, 47));
    assertEquals(may(11, 0, 0), window.getStart().getTime());
    assertEquals(may(16, 0, 0), window.getEnd().getTime());
  }

  /**
   * Paris, 31 March 2024: clocks go from 02:00 CET to 03:00 CEST, so the hour window of 01:30 ends
   * at 03:00 CEST, one real hour later.
   */
  @Test
  public void endsAnHourWindowAtTheDaylightSavingChange() throws Exception {
    // Both default zones are saved and restored in finally, so that the Paris zone can't leak into
    // other tests.
    TimeZone javaDefault = TimeZone.getDefault();
    com.ibm.icu.util.TimeZone icuDefault = com.ibm.icu.util.TimeZone.getDefault();
    final TimeIntervalDetails[] window = new TimeIntervalDetails[1];
    final long utc0030 = 1711845000000L; // 2024-03-31 00:30 UTC = 01:30 CET
    try {
      TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
      com.ibm.icu.util.TimeZone.setDefault(com.ibm.icu.util.TimeZone.getTimeZone("Europe/Paris"));
      // a new thread, so that TimeOffset makes its calendar in the Paris zone
      Thread t = new Thread() {
        public void run() {
          window[0] = new TimeOffset(60 * 60 * 1000L).mapTimeWindow(utc0030);
        }
      };
      // join waits for the thread, so window[0] is set before the asserts read it.
      t.start();
      t.join();
    } finally {
      TimeZone.setDefault(javaDefault);
      com.ibm.icu.util.TimeZone.setDefault(icuDefault);
    }
    // The start is 00:00 UTC, which is 01:00 CET. The end is 01:00 UTC, which is 03:00 CEST.
    assertEquals(utc0030 - 30 * 60 * 1000L, window[0].getStart().getTime());
    assertEquals(utc0030 + 30 * 60 * 1000L, window[0].getEnd().getTime());
  }
}
