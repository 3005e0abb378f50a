/*
 * Calls the alarm.log session of a test server directly in one test whose steps build on each
 * other: the entry of a published alarm is read, a log is made and deleted, and the default log is
 * refused deletion and then cleared. The delete and the clear come last because they change the
 * logs that the earlier checks count.
 */
package com.caldazo.slm.alarm.log.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLogEntry;
import com.caldazo.slm.alarm.log.transfer.AlarmLogImpl;
import com.caldazo.slm.alarm.server.TestAlarmServer;
import com.caldazo.slm.alarm.util.full.FullAction;

/**
 * The alarm-log session: names, descriptors and entries of the logs; a log made and deleted; the
 * default log cleared but never deleted.
 */
public class AlarmLogSessionTest {

  @BeforeClass
  public static void start() throws Exception {
    TestAlarmServer.start("alarm-log-session", TestAlarmServer.SETTINGS);
  }

  @AfterClass
  public static void stop() {
    TestAlarmServer.stop();
  }

  @Test
  public void listsMakesDeletesAndClearsLogs() throws Exception {
    AlarmLogSession session = (AlarmLogSession) SessionRegistrar.getSessionRegistrar().lookupSession("alarm.log",
        "default");
    TestAlarmServer.publish("q-1", 20);
    // Waiting for this row in alm_log_entry keeps the session read from running before the entry
    // is written.
    TestAlarmServer.waitFor("select count(*) from alm_log_entry where subsystem_id like '%/q-1'", "1");
    EntityValue[] entries = session.getAlarmLogEntries("default").getNext(10);
    assertEquals(1, entries.length);
    assertEquals("Availability/router/q-1", ((AlarmLogEntry) entries[0]).getAlarmInformation().getSubSystemId());
    // The entry of a newly raised alarm has type 1.
    assertEquals(1, ((AlarmLogEntry) entries[0]).getType());

    try {
      session.deleteAlarmLog("default");
      fail();
    } catch (AlarmManagementException e) {
      assertEquals("The default alarm log may not be deleted", e.getMessage());
    }

    session.createAlarmLog(new AlarmLogImpl("ops"));
    AlarmLog[] logs = session.getAlarmLogs();
    assertEquals(2, logs.length);
    // The order of getAlarmLogs is not relied on; the test picks ops by its name.
    AlarmLog ops = logs[0].getName().equals("ops") ? logs[0] : logs[1];
    // A log made with only a name gets BLOCK as its full action.
    assertEquals(FullAction.BLOCK, ops.getFullPolicy().getFullAction());
    session.deleteAlarmLog("ops");
    assertArrayEquals(new String[] { "default" }, session.getAlarmLogNames());

    session.clearAlarmLog("default");
    // Index 0 is the default log here because ops was deleted above, leaving one log.
    assertEquals(0, session.getAlarmLogs()[0].size());
    assertEquals(0, session.getAlarmLogEntries("default").getNext(10).length);
  }
}
