package com.caldazo.sm.sqm.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import com.caldazo.sm.mediation.spi.TimeIntervalDetails;

public class TimeOffsetTest {

  private static long at(int hour, int minute) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(2026, Calendar.MARCH, 10, hour, minute, 0);
    return c.getTimeInMillis();
  }

  @Test
  public void mapsATimeToItsQuarterHourWindow() {
    TimeIntervalDetails window = new TimeOffset(15 * 60 * 1000L).mapTimeWindow(at(12, 47) + 31000);
    assertEquals(at(12, 45), window.getStart().getTime());
    assertEquals(at(13, 0), window.getEnd().getTime());
  }
}
