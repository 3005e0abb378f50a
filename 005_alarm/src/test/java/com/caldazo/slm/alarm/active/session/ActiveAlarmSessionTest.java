/*
 * Runs against an alarm server that is started once for the class and gets the active-alarm
 * session from the registrar. It publishes one alarm and waits for its database row. It then walks
 * that one key through the session's calls, checking each refusal before the call that would lift
 * it. Database effects are checked by polling queries through TestAlarmServer.waitFor.
 */
package com.caldazo.slm.alarm.active.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSession;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.ui.filter.GenericAlarmFilter;
import com.caldazo.slm.alarm.server.TestAlarmServer;

/**
 * The active-alarm session: alarms listed (all, or through a filter) are acknowledged once, then
 * terminated; a trouble ticket id links a ticket, an empty one unlinks it, null is refused.
 */
public class ActiveAlarmSessionTest {

  @BeforeClass
  public static void start() throws Exception {
    TestAlarmServer.start("alarm-active-session", TestAlarmServer.SETTINGS);
  }

  @AfterClass
  public static void stop() {
    TestAlarmServer.stop();
  }

  @Test
  public void acknowledgesOnceThenTerminatesAndSetsTickets() throws Exception {
    ActiveAlarmSession session = (ActiveAlarmSession) SessionRegistrar.getSessionRegistrar().lookupSession(
        "alarm.active", "default");
    TestAlarmServer.publish("a-1", 20);
    // The list is taken only after the alarm's row has appeared in alm_alm.
    TestAlarmServer.waitFor("select count(*) from alm_alm", "1");
    EntityValue[] alarms = session.getActiveAlarms(new GenericAlarmFilter()).getNext(100);
    assertEquals(1, alarms.length);
    EntityKey key = alarms[0].getEntityKey();

    // Terminating before any acknowledgement is refused because no user identity is set yet.
    assertEquals("User identity not set", failure(session, "terminate", key, null));
    // The helper passes a null ticket here.
    assertEquals("The trouble ticket is null or empty", failure(session, "ticket", key, null));
    session.troubleTicket(key, "Jane Doe", "TT-1");
    session.acknowledge(key, "Jane Doe");
    // A second acknowledgement is refused once the identity is set.
    assertEquals("User identity already set", failure(session, "acknowledge", key, null));
    ActiveAlarm alarm = (ActiveAlarm) session.getActiveAlarms().getNext(100)[0];
    assertEquals("Jane Doe", alarm.getAlarmInformation().getUserIdentity());
    assertEquals("TT-1", alarm.getAlarmInformation().getTroubleTicketIds());
    // the id of the SLA of TestStates, sent with the alarm
    assertEquals(3, alarm.getAlarmInformation().getSlaId());
    // An empty id unlinks the ticket, and the alarm then reports null.
    session.troubleTicket(key, "Jane Doe", "");
    alarm = (ActiveAlarm) session.getActiveAlarms().getNext(100)[0];
    assertNull(alarm.getAlarmInformation().getTroubleTicketIds());
    // Also waits until the acknowledging user is stored in alm_alm.
    assertEquals("Jane Doe", TestAlarmServer.waitFor("select user_identity from alm_alm", "Jane Doe"));

    // Terminating removes the alarm from the session's list and its row from alm_alm.
    session.terminate(key, "Jane Doe");
    assertEquals(0, session.getActiveAlarms().getNext(100).length);
    assertEquals("0", TestAlarmServer.waitFor("select count(*) from alm_alm", "0"));
  }

  /**
   * Makes the named call with the same user as the test and returns the AlarmManagementException
   * message. Any name other than terminate or acknowledge means troubleTicket with the given
   * ticket. fail throws if the call succeeds, and that AssertionError is not caught here; the
   * return after it only satisfies the compiler.
   */
  private static String failure(ActiveAlarmSession session, String call, EntityKey key, String ticket) {
    try {
      if (call.equals("terminate")) {
        session.terminate(key, "Jane Doe");
      } else if (call.equals("acknowledge")) {
        session.acknowledge(key, "Jane Doe");
      } else {
        session.troubleTicket(key, "Jane Doe", ticket);
      }
      fail();
      return null;
    } catch (AlarmManagementException e) {
      return e.getMessage();
    }
  }
}
