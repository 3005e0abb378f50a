/*
 * Runs two alarm-log stored procedures through a procedural session. It inserts three entries
 * under a fresh log id over plain JDBC, with two additional-info rows on the middle entry, then
 * selects the newest two entries and deletes the oldest two. selectLogEntries hands back a result
 * set under "resultSet". deleteOldestLogEntries reports its count under "numDeleted" and runs in a
 * transaction the test commits.
 */
package com.caldazo.db.persist.session.procedural;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.persist.config.Configuration;
import com.caldazo.db.persist.uid.HiLoKeyGenerator;
import com.caldazo.transaction.common.Transaction;

/**
 * The alarm-log procedures as LogPersister runs them (resources/slm/alarm/persist/proc_session.xml,
 * functions of config/db/alarm.sql).
 */
public class ProceduralSessionTest {

  @Test
  public void selectsNewestEntriesOldestFirstAndDeletesOldest() throws Exception {
    HiLoKeyGenerator keys = new HiLoKeyGenerator();
    long log = keys.generateKey();
    // The assertions treat entries[0] as the oldest and entries[2] as the newest, in the order
    // their keys were generated.
    long[] entries = { keys.generateKey(), keys.generateKey(), keys.generateKey() };
    GenericConnection connection = GenericConnection.open("default");
    Connection c = connection.getConnection();
    PreparedStatement entry = c.prepareStatement("insert into alm_log_entry (id, log_id, type) values (?, ?, 1)");
    for (int i = 0; i < entries.length; i++) {
      entry.setLong(1, entries[i]);
      entry.setLong(2, log);
      entry.executeUpdate();
    }
    PreparedStatement info = c.prepareStatement("insert into alm_log_addinfo values (?, ?, ?, ?, ?)");
    // Both info rows hang on entries[1], with keys 1 and 2 and the values "a" and "b".
    for (int key = 1; key <= 2; key++) {
      info.setLong(1, keys.generateKey());
      info.setLong(2, entries[1]);
      info.setLong(3, log);
      info.setInt(4, key);
      info.setString(5, key == 1 ? "a" : "b");
      info.executeUpdate();
    }

    ProceduralSessionFactory factory = new Configuration("resources/slm/alarm/persist/proc_session.xml")
        .buildProceduralSessionFactory();
    ProceduralSession session = factory.makeSession();
    try {
      Map params = new HashMap();
      params.put("numToSelect", Integer.valueOf(2));
      params.put("logId", Long.valueOf(log));
      ResultSet rs = (ResultSet) session.execute("selectLogEntries", params).get("resultSet");
      assertEquals(23, rs.getMetaData().getColumnCount());
      List rows = new ArrayList();
      while (rs.next()) {
        // Each row becomes a string of id/log id/column 5/column 21/column 22, so a whole row can
        // be compared as text.
        rows.add(rs.getLong(1) + "/" + rs.getLong(2) + "/" + rs.getInt(5) + "/" + rs.getObject(21) + "/" + rs.getString(22));
      }
      rs.getStatement().close();
      // With two entries selected, entries[1] appears once for each of its info rows, and
      // entries[2] appears once with null info columns. The list runs oldest first, for example
      // "e1/log/1/1/a", "e1/log/1/2/b", "e2/log/1/null/null".
      assertEquals(Arrays.asList(entries[1] + "/" + log + "/1/1/a", entries[1] + "/" + log + "/1/2/b",
          entries[2] + "/" + log + "/1/null/null"), rows);

      params = new HashMap();
      params.put("numToDelete", Integer.valueOf(2));
      params.put("logId", Long.valueOf(log));
      Transaction t = session.beginTransaction();
      Map result = session.execute("deleteOldestLogEntries", params);
      t.commit();
      assertEquals(Integer.valueOf(2), result.get("numDeleted"));
      // The union lists the entry ids left in this log followed by the info rows' parent ids. A
      // single row holding entries[2] shows that the two oldest entries and the info rows of
      // entries[1] are all gone.
      PreparedStatement left = c.prepareStatement("select id from alm_log_entry where log_id = ?"
          + " union all select parent_id from alm_log_addinfo where log_id = ?");
      left.setLong(1, log);
      left.setLong(2, log);
      rs = left.executeQuery();
      rs.next();
      assertEquals(entries[2], rs.getLong(1));
      assertEquals(false, rs.next());
    } finally {
      // The cleanup runs even when an assertion fails, removing whatever entries are left under
      // this log id.
      PreparedStatement delete = c.prepareStatement("delete from alm_log_entry where log_id = ?");
      delete.setLong(1, log);
      delete.executeUpdate();
      connection.close();
      session.close();
      factory.close();
    }
  }
}
