/*
 * Runs a unit of work through a persistent session, using a temporary mapping of two test classes
 * onto alm_alm and alm_addinfo. It saves a child row before its parent, checks that a second
 * session sees nothing before commit, then reads both rows back after commit. It then modifies and
 * deletes the parent in one commit and checks that both rows are gone. A second session from the
 * same factory does all the reading, so the checks see only committed rows.
 */
package com.caldazo.db.persist.session.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.db.persist.config.Configuration;
import com.caldazo.db.persist.uid.HiLoKeyGenerator;
import com.caldazo.slm.alarm.util.full.FullAction;

/**
 * A unit of work on the alarm server's session (resources/slm/alarm/persist/session.xml, whose peer is
 * AlarmPeerFactory) against the tables of config/db/alarm.sql.
 */
public class PersistentSessionTest {

  /**
   * The property names here must match the name attributes in the mapping written below. Its id is
   * given explicitly when it is saved.
   */
  public static class Alarm {
    private long id;
    private int count;
    private FullAction action;
    private String systemId;
    private Timestamp timeFirst;

    long getId() { return id; }
    void setId(long id) { this.id = id; }
    int getCount() { return count; }
    void setCount(int count) { this.count = count; }
    FullAction getAction() { return action; }
    void setAction(FullAction action) { this.action = action; }
    String getSystemId() { return systemId; }
    void setSystemId(String systemId) { this.systemId = systemId; }
    Timestamp getTimeFirst() { return timeFirst; }
    void setTimeFirst(Timestamp timeFirst) { this.timeFirst = timeFirst; }
  }

  public static class Info {
    private long id;
    private long parentId;
    private String value;

    long getId() { return id; }
    void setId(long id) { this.id = id; }
    long getParentId() { return parentId; }
    void setParentId(long parentId) { this.parentId = parentId; }
    String getValue() { return value; }
    void setValue(String value) { this.value = value; }
  }

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void commitWritesQueuedRowsParentsFirstAndDeletesCascade() throws Exception {
    File mapping = folder.newFile("mapping.xml");
    FileWriter out = new FileWriter(mapping);
    // ALL returns only rows with the system id this test sets. BY_ID and OF each take one "?"
    // parameter, which is bound from the Object array passed to find.
    out.write("<mapping>"
        + "<class name='" + Alarm.class.getName() + "' table='alm_alm'><id property='id' column='id'/>"
        + "<property name='count' column='count'/><property name='action' column='perceived_severity'/>"
        + "<property name='systemId' column='system_id'/><property name='timeFirst' column='time_first'/>"
        + "<query name='ALL'>select * from alm_alm where system_id = 'PersistentSessionTest' order by id</query>"
        + "<query name='BY_ID'>select id from alm_alm where id = ?</query></class>"
        + "<class name='" + Info.class.getName() + "' table='alm_addinfo'><id property='id' column='id'/>"
        + "<property name='parentId' column='parent_id'/><property name='value' column='value'/>"
        + "<query name='OF'>select * from alm_addinfo where parent_id = ? order by id</query></class>"
        + "</mapping>");
    out.close();
    PersistentSessionFactory factory = new Configuration("resources/slm/alarm/persist/session.xml",
        mapping.getPath()).buildPersistentSessionFactory();
    PersistentSession session = factory.makeSession();
    PersistentSession other = factory.makeSession();
    try {
      // The alarm's key is taken up front, so the info row's parentId can point at it before
      // either row is saved. The info row's own key comes back from save.
      long id = new HiLoKeyGenerator().generateKey();
      Alarm alarm = new Alarm();
      alarm.setCount(1);
      alarm.setAction(FullAction.RESET);
      alarm.setSystemId("PersistentSessionTest");
      alarm.setTimeFirst(new Timestamp(1700000000000L));
      Info info = new Info();
      info.setParentId(id);
      info.setValue("web01");
      // the child first: only the peer's order puts the parent row in before it
      long infoId = session.save(info);
      session.save(alarm, id);
      // Save only queues the rows, so before commit the other session cannot find the alarm.
      assertFalse(exists(other.find(Alarm.class, "BY_ID", new Object[] { Long.valueOf(id) })));
      session.beginTransaction().commit();

      Alarm read = null;
      // Several rows can share this system id, so the loop picks the one with this run's key out
      // of at most 100000 fetched.
      Alarm[] alarms = (Alarm[]) other.findPersistents(Alarm.class, "ALL").getNext(100000);
      for (int i = 0; i < alarms.length; i++) {
        if (alarms[i].getId() == id) {
          read = alarms[i];
        }
      }
      assertEquals(1, read.getCount());
      assertSame(FullAction.RESET, read.getAction());
      assertEquals("PersistentSessionTest", read.getSystemId());
      // The timestamp must come back to the exact millisecond.
      assertEquals(1700000000000L, read.getTimeFirst().getTime());
      ResultSet rs = other.find(Info.class, "OF", new Object[] { Long.valueOf(id) });
      rs.next();
      assertEquals(infoId, rs.getLong("id"));
      assertEquals("web01", rs.getString("value"));
      // Closing the statement behind the result set frees it before the session is used again.
      rs.getStatement().close();

      alarm.setCount(2);
      // The parent is modified and then deleted within one unit of work. After commit, the checks
      // below expect neither the alarm nor its info row to be found.
      session.modify(alarm);
      session.delete(alarm);
      session.beginTransaction().commit();
      assertFalse(exists(other.find(Alarm.class, "BY_ID", new Object[] { Long.valueOf(id) })));
      assertFalse(exists(other.find(Info.class, "OF", new Object[] { Long.valueOf(id) })));
    } finally {
      session.close();
      other.close();
    }
  }

  /**
   * Reads at most one row, closes the statement, and tells whether the query matched anything.
   */
  private static boolean exists(ResultSet rs) throws Exception {
    boolean found = rs.next();
    rs.getStatement().close();
    return found;
  }
}
