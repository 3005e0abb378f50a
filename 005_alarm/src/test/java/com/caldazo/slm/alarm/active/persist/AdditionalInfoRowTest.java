/*
 * Feeds one SLA alarm straight into the active alarm table, restarts the server, and reads the
 * alarm back both from the active alarm session and from the first entry of the default log. The
 * checks pass only if the Float accuracy and the Double weight come back from the database with
 * those types. Each test starts its own server, and the After method stops it even when an
 * assertion fails.
 */
package com.caldazo.slm.alarm.active.persist;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.sen.spi.SENAlarm;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.slm.alarm.active.session.AlarmTable;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSession;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.ui.data.AlarmOMData;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.server.TestAlarmServer;
import com.caldazo.slm.sla.eval.sen.SlaSENAlarmFactory;

/**
 * The additional information of an alarm keeps the types of its values through the database: in
 * the active alarm that the alarm server loads at its next start and in the entry of its log.
 */
public class AdditionalInfoRowTest {

  @After
  public void stop() {
    TestAlarmServer.stop();
  }

  @Test
  public void valuesReadBackKeepTheirTypes() throws Exception {
    TestAlarmServer.start("alarm-addinfo", TestAlarmServer.SETTINGS);
    long now = System.currentTimeMillis();
    // Calling onEvents directly skips the event channel; the Float 0.95 and the Double 2.5 among
    // the arguments are the values checked after the restart.
    AlarmTable.getAlarmTable().onEvents(new SENAlarm[] { (SENAlarm) SlaSENAlarmFactory.getSlaSENAlarmFactory()
        .makeSENAlarm("Gold", 1, 20, "ACME", "Availability", 1, Integer.valueOf(20), "Availability", 0.97, false,
            now - 60000, now, "router", new String[] { "web01" }, "0", null, Float.valueOf(0.95f),
            Double.valueOf(2.5), "value < 0.99", "none", "Web hosting", "web", now, "ACME/Gold",
            "Availability/router/web01", Integer.valueOf(0), 3, 1, "Availability", null) });
    // The awaited 6 is the sum of the rows in alm_addinfo and alm_log_addinfo, so the restart
    // happens only after both tables have been written.
    TestAlarmServer.waitFor("select (select count(*) from alm_addinfo) + (select count(*) from alm_log_addinfo)", "6");
    TestAlarmServer.restart();

    ActiveAlarmSession active = (ActiveAlarmSession) SessionRegistrar.getSessionRegistrar().lookupSession(
        "alarm.active", "default");
    AlarmLogSession logs = (AlarmLogSession) SessionRegistrar.getSessionRegistrar().lookupSession("alarm.log",
        "default");
    // Index 0 is the active alarm and index 1 the log entry, both cast to ActiveAlarm, so one loop
    // checks both.
    ActiveAlarm[] read = { (ActiveAlarm) active.getActiveAlarms().getNext(10)[0],
        (ActiveAlarm) logs.getAlarmLogEntries("default").getNext(10)[0] };
    for (int i = 0; i < read.length; i++) {
      // equals compares the boxed type as well, so a Double or a String that holds 0.95 fails
      // here.
      assertEquals(Float.valueOf(0.95f), new AlarmOMData(read[i]).getAccuracy());
      assertEquals(Double.valueOf(2.5), ((AdditionalInformation.Entry) read[i].getAlarmInformation()
          .getAdditionalInformation().get(AdditionalInformation.Key.WEIGHT)).getValue());
    }
  }
}
