package com.caldazo.slm.alarm.log.session;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.server.TestAlarmServer;

/**
 * Logs of the settings, each of size 5 with a slack of 2, full at 7 entries: at the 8th alarm event
 * a wrapping log drops 2 entries and keeps the new one, a blocking log refuses it, a resetting log
 * starts again with it.
 */
public class AlarmLogInstanceTest {

  @BeforeClass
  public static void start() throws Exception {
    // Three logs besides the default one, each with size 5 and slack 2.
    TestAlarmServer.start("alarm-log-policy", TestAlarmServer.SETTINGS
        + "alarm.log.wrap5.policy.action=wrap\nalarm.log.wrap5.policy.size=5\nalarm.log.wrap5.policy.slack=2\n"
        + "alarm.log.block5.policy.action=block\nalarm.log.block5.policy.size=5\nalarm.log.block5.policy.slack=2\n"
        + "alarm.log.reset5.policy.action=reset\nalarm.log.reset5.policy.size=5\nalarm.log.reset5.policy.slack=2\n");
  }

  @AfterClass
  public static void stop() {
    TestAlarmServer.stop();
  }

  @Test
  public void fullLogsWrapBlockOrReset() throws Exception {
    AlarmLogSession session = (AlarmLogSession) SessionRegistrar.getSessionRegistrar().lookupSession("alarm.log",
        "default");
    // Eight resources give eight new alarms, one log entry each.
    for (int i = 1; i <= 8; i++) {
      TestAlarmServer.publish("p-" + i, 20);
    }
    Map sizes = new HashMap();
    // Polls for up to 10 s until the default log, which is never full at 1100 entries, holds all
    // 8.
    for (int i = 0; i < 100 && !new Integer(8).equals(sizes.get("default")); i++) {
      Thread.sleep(100);
      AlarmLog[] logs = session.getAlarmLogs();
      for (int j = 0; j < logs.length; j++) {
        sizes.put(logs[j].getName(), new Integer(logs[j].size()));
      }
    }
    assertEquals(new Integer(8), sizes.get("default"));
    // At 7 entries the 8th event drops 2, leaving 5, then adds itself: 6.
    assertEquals(new Integer(6), sizes.get("wrap5"));
    // Blocking refuses the 8th entry, so it stays at 7.
    assertEquals(new Integer(7), sizes.get("block5"));
    // Resetting empties the log, then adds the 8th entry: 1.
    assertEquals(new Integer(1), sizes.get("reset5"));
  }
}
