/*
 * Starts one test server for the class with an alarm already in the tables, id 1, count 4 and an
 * additional value of 0.9, and checks two flows. The kept alarm is loaded and counted up by a
 * later event with the same subsystem key. A new key's alarm goes through create, update and
 * clear, leaving log entries and session events of types 1, 2 and 3 in that order. The tests use
 * different subsystem keys, so their rows and events don't mix.
 */
package com.caldazo.slm.alarm.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.service.event.SessionEventRegistrar;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSession;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;

/**
 * The alarm server loads the alarms it kept, serves its two sessions and turns the SLA alarms of
 * EVALALARM into active alarms: a new key creates one, the same key counts up, CLEARED deletes it;
 * each change goes out as a session event and is written to the alarm log.
 */
public class ServiceStarterTest {

  /**
   * SQL condition that picks the web-1 alarm's rows in alm_alm and alm_log_entry.
   */
  private static final String WEB1 = "subsystem_id = 'Availability/router/web-1'";

  @BeforeClass
  public static void start() throws Exception {
    // The extra SQL runs at start: one alarm with id 1 and count 4, and one additional-info row of
    // that parent, which the test reads back as ACCURACY with the value "0.9".
    TestAlarmServer.start("alarm-server", TestAlarmServer.SETTINGS,
        "insert into alm_alm (id, notification_id, count, time_first, time_last, event_source_id, event_type,"
            + " perceived_severity, probable_cause, specific_problem, system_id, system_id_class, subsystem_id,"
            + " timezone) values (1, 1, 4, now(), now(), 0, 0, 4, 0, 0, 'ACME/Gold', 0,"
            + " 'Availability/router/kept', 0);"
            + " insert into alm_addinfo (id, parent_id, key, value) values (2, 1, 2, '0.9')");
  }

  @AfterClass
  public static void stop() {
    TestAlarmServer.stop();
  }

  @Test
  public void servesTheSessionsWithTheKeptAlarms() throws Exception {
    ActiveAlarmSession active = (ActiveAlarmSession) SessionRegistrar.getSessionRegistrar().lookupSession(
        "alarm.active", "DEFAULT");
    AlarmLogSession logs = (AlarmLogSession) SessionRegistrar.getSessionRegistrar().lookupSession("alarm.log",
        "default");
    assertArrayEquals(new String[] { "default" }, logs.getAlarmLogNames());
    ActiveAlarm kept = null;
    EntityValue[] alarms = active.getActiveAlarms().getNext(100);
    for (int i = 0; i < alarms.length; i++) {
      // The kept alarm is found by its id, not by its position in the returned page.
      if (((ActiveAlarm) alarms[i]).getAlarmId() == 1) {
        kept = (ActiveAlarm) alarms[i];
      }
    }
    assertEquals(4, kept.getCount());
    assertEquals("0.9", ((AdditionalInformation.Entry) kept.getAlarmInformation().getAdditionalInformation()
        .get(AdditionalInformation.Key.ACCURACY)).getValue());

    TestAlarmServer.publish("kept", 20);
    // The key "kept" matches the stored subsystem id, so the count goes from 4 to 5 instead of a
    // new row being made.
    assertEquals("5", TestAlarmServer.waitFor("select count from alm_alm where id = 1", "5"));
  }

  @Test
  public void slaAlarmsCreateCountAndClearActiveAlarms() throws Exception {
    final LinkedBlockingQueue events = new LinkedBlockingQueue();
    // The callback queues only the event types of web-1 alarms, so the three polls below see that
    // alarm's create, update and clear alone.
    SessionEventRegistrar.getSessionEventRegistry().register("alarm.active", new SessionEventCallback() {
      public void onEvent(SessionEvent event) {
        ActiveAlarm alarm = (ActiveAlarm) event.getEntityValue();
        if (alarm.getAlarmInformation().getSubSystemId().endsWith("/web-1")) {
          events.add(new Integer(event.getEventType()));
        }
      }

      public void sessionDown() {
      }

      public void sessionUp() {
      }
    }, 4);
    TestAlarmServer.publish("web-1", 20);
    // The first event for a new key creates a row with count 1.
    assertEquals("1", TestAlarmServer.waitFor("select count from alm_alm where " + WEB1, "1"));
    // Severity 20 is stored as perceived severity 4, and below severity 10 becomes 2.
    assertEquals("4", TestAlarmServer.query("select perceived_severity from alm_alm where " + WEB1));
    // The new alarm gets two additional-info rows.
    assertEquals("2", TestAlarmServer.query("select count(*) from alm_addinfo where parent_id ="
        + " (select id from alm_alm where " + WEB1 + ")"));

    TestAlarmServer.publish("web-1", 10);
    assertEquals("2", TestAlarmServer.waitFor("select count from alm_alm where " + WEB1, "2"));
    assertEquals("2", TestAlarmServer.query("select perceived_severity from alm_alm where " + WEB1));

    TestAlarmServer.publish("web-1", 0);
    // Severity 0 clears the alarm, and its row is deleted.
    assertEquals("0", TestAlarmServer.waitFor("select count(*) from alm_alm where " + WEB1, "0"));
    // The log holds one entry for each change, ordered by id: 1 create, 2 update, 3 clear.
    assertEquals("1,2,3", TestAlarmServer.waitFor("select string_agg(type::text, ',' order by id)"
        + " from alm_log_entry where " + WEB1, "1,2,3"));
    for (int type = 1; type <= 3; type++) {
      // Each poll waits at most 10 s, and the types have to arrive in the order 1, 2, 3.
      assertEquals(new Integer(type), events.poll(10, TimeUnit.SECONDS));
    }

    // A clear for a key with no active alarm leaves no row and no log entry; the web-2 row is
    // awaited first, so these checks rely on the events being handled in the order they were
    // published.
    TestAlarmServer.publish("web-never", 0);
    TestAlarmServer.publish("web-2", 20);
    assertEquals("1", TestAlarmServer.waitFor("select count from alm_alm where subsystem_id like '%/web-2'", "1"));
    assertEquals("0", TestAlarmServer.query("select count(*) from alm_alm where subsystem_id like '%/web-never'"));
    assertNull(TestAlarmServer.query("select type from alm_log_entry where subsystem_id like '%/web-never'"));
  }
}
