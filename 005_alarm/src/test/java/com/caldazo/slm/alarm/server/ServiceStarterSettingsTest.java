/*
 * Checks that the server fails to start without the active alarms' batch size and starts with a
 * log-entry delete schedule of 0:0:0:4.
 */
package com.caldazo.slm.alarm.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Without the batch size of the active alarms the alarm server does not start.
 */
public class ServiceStarterSettingsTest {

  @Test
  public void aMissingBatchSizeStopsInit() throws Exception {
    TestAlarmServer.configure("alarm-nobatch", TestAlarmServer.SETTINGS.replace("alarm.active.batch.size=100\n", ""));
    try {
      // init is called directly; the missing setting surfaces as an Error, not an Exception, so
      // only the Error is caught.
      new ServiceStarter().init(null, new String[0]);
      fail();
    } catch (Error e) {
      assertEquals("The config parameter is null: alarm.active.batch.size", e.getMessage());
    }
  }

  @Test
  public void aDeleteScheduleOfFourWeeksStarts() throws Exception {
    try {
      TestAlarmServer.start("alarm-reaper-weeks", TestAlarmServer.SETTINGS + "alarm.log.entry.delete.schedule=0:0:0:4\n");
    } finally {
      TestAlarmServer.stop();
    }
  }
}
