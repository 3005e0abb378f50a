/*
 * Tests how the Spooler writes queued rows for registered prepared statements to the database. The
 * cases are a timed flush, an explicit flush, queue order across statements, a statement the
 * database refuses, and a connection the server ends. Each test registers statement contexts,
 * queues rows with persistPrepared, and reads the schedule status back over a connection taken
 * from the spooler. Report ids come from System.nanoTime.
 */
package com.caldazo.persist.spooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.relation.sql.TableReader;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.simple.IntegerDescriptor;
import com.caldazo.jdbc.type.simple.LongDescriptor;
import com.caldazo.jdbc.type.simple.TimeStampDescriptor;

/**
 * The spooler's rules that the report server and the SLA evaluator rest on, on the report schedule
 * table (the statements are those of ReportScheduler). Needs the database of config/db/setup.
 */
public class SpoolerTest {

  private static final String SESSION = "resources/session/snapshot/session.xml";

  /**
   * The fifth column gets the literal 1, the status the tests expect right after an insert.
   */
  private static final String INSERT_SCHEDULE = "INSERT INTO slm_slarepschedule VALUES (?, ?, ?, ?, 1)";

  private static final String UPDATE_SCHEDULE = "UPDATE slm_slarepschedule SET status = ? WHERE report_id = ? AND starttime = ?";

  private static final TimeStampDescriptor TS = new TimeStampDescriptor();

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void restoreSettings() {
    System.clearProperty(ConfigurationManagerFactory.CONFIG_DIR);
  }

  private static class Params extends SpoolerParams {
    /**
     * The tests that call flush themselves set flushSleep to 60000, so the rows they check are
     * written by that call.
     */
    Params(String session, long flushSleep, long recoverySleep) {
      sessionFile = session;
      this.flushSleep = flushSleep;
      this.recoverySleep = recoverySleep;
    }
  }

  /**
   * The type descriptors match the "?" markers of the statement, in order. The returned identifier
   * selects the statement in persistPrepared.
   */
  private static int register(Spooler spooler, String sql, TypeDescriptor[] types) {
    SpoolerContext c = new SpoolerContext(null, 1);
    c.setInsertPreparedStatementStr(sql);
    c.setInsertPreparedStatementTypes(types);
    return spooler.registerPersistenceContext(c).getIdentifier();
  }

  private static int insertSchedule(Spooler spooler) {
    return register(spooler, INSERT_SCHEDULE, new TypeDescriptor[] { new LongDescriptor(), TS, TS, TS });
  }

  /**
   * Gives the report id, the start, an end one second later, and the current time, matching the
   * Long, TS, TS, TS descriptors of INSERT_SCHEDULE.
   */
  private static Object[] schedule(long id, Date start) {
    return new Object[] { Long.valueOf(id), start, new Date(start.getTime() + 1000), new Date() };
  }

  /** Status of the schedule row of that report, -1 when there is none. */
  private static int status(Spooler spooler, long id) throws Exception {
    GenericPoolConnection c = spooler.getConnection();
    try {
      PreparedStatement s = c.getConnection().prepareStatement("SELECT status FROM slm_slarepschedule WHERE report_id = ?");
      s.setLong(1, id);
      ResultSet r = s.executeQuery();
      int status = r.next() ? r.getInt(1) : -1;
      s.close();
      return status;
    } finally {
      // The connection goes back to the spooler even when the query throws.
      c.release();
    }
  }

  @Test
  public void writerCommitsQueuedRowsAfterFlushSleep() throws Exception {
    Spooler spooler = new Spooler("test", new Params(SESSION, 200, 1000));
    try {
      int insert = insertSchedule(spooler);
      spooler.start();
      long id = System.nanoTime();
      // Only the writer thread started above can write this row, after the 200 flush sleep. The
      // loop polls every 50 ms for up to 10 seconds before the final assertion.
      spooler.persistPrepared(insert, schedule(id, new Date()));
      long end = System.currentTimeMillis() + 10000;
      while (status(spooler, id) != 1 && System.currentTimeMillis() < end) {
        Thread.sleep(50);
      }
      assertEquals(1, status(spooler, id));
    } finally {
      spooler.close();
    }
  }

  @Test
  public void rowsOfDifferentStatementsTakeEffectInTheirOrder() throws Exception {
    Spooler spooler = new Spooler("test", new Params(SESSION, 60000, 1000));
    try {
      int insert = insertSchedule(spooler);
      int update = register(spooler, UPDATE_SCHEDULE, new TypeDescriptor[] { new IntegerDescriptor(), new LongDescriptor(), TS });
      long id = System.nanoTime();
      Date start = new Date();
      spooler.persistPrepared(insert, schedule(id, start));
      // If the update ran before the insert it would match no row, and the status would stay 1.
      // Status 2 shows the rows were applied in queue order.
      spooler.persistPrepared(update, new Object[] { Integer.valueOf(2), Long.valueOf(id), start });
      spooler.flush();
      assertEquals(2, status(spooler, id));
    } finally {
      spooler.close();
    }
  }

  /**
   * With a recovery sleep of 600000 and a 30-second timeout, the test passes only if the refused
   * row does not hold up the flushes after it.
   */
  @Test(timeout = 30000)
  public void aRefusedBatchIsDroppedAtOnceAndLaterRowsGo() throws Exception {
    Spooler spooler = new Spooler("test", new Params(SESSION, 60000, 600000));
    try {
      int bad = register(spooler, "INSERT INTO slm_no_such_table VALUES (?)", new TypeDescriptor[] { new LongDescriptor() });
      int insert = insertSchedule(spooler);
      long id = System.nanoTime();
      // The bad row targets a table that does not exist. The insert queued after the next flush
      // must still be written, giving status 1.
      spooler.persistPrepared(bad, new Object[] { Long.valueOf(id) });
      spooler.flush();
      spooler.persistPrepared(insert, schedule(id, new Date()));
      spooler.flush();
      assertEquals(1, status(spooler, id));
    } finally {
      spooler.close();
    }
  }

  @Test
  public void batchIsWrittenAgainAfterTheConnectionDropped() throws Exception {
    // the program's database settings, its connections named so that this test can end them on the server
    Properties db = new Properties();
    db.load(new FileInputStream("config/db/default.properties"));
    String name = "spoolertest" + System.nanoTime();
    // Connections opened with these settings carry this name as their application name, which the
    // terminate query below matches in pg_stat_activity.
    db.setProperty("url", db.getProperty("url") + "?ApplicationName=" + name);
    db.store(new FileOutputStream(new File(folder.newFolder("db"), "named.properties")), null);
    System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, folder.getRoot().getPath());
    File session = folder.newFile("session.xml");
    FileWriter out = new FileWriter(session);
    out.write("<session settings=\"named\"/>");
    out.close();

    Spooler spooler = new Spooler("test", new Params(session.getPath(), 60000, 100));
    try {
      int insert = insertSchedule(spooler);
      long id = System.nanoTime();
      spooler.persistPrepared(insert, schedule(id, new Date()));
      spooler.flush();

      GenericPoolConnection c = spooler.getConnection();
      Connection sql = c.getConnection();
      // pg_terminate_backend ends every server backend with this name except the one running this
      // query, which pg_backend_pid excludes. The connections that wrote the first row are ended
      // as well.
      PreparedStatement kill = sql.prepareStatement("SELECT pg_terminate_backend(pid) FROM pg_stat_activity"
          + " WHERE application_name = ? AND pid <> pg_backend_pid()");
      kill.setString(1, name);
      kill.executeQuery().close();
      kill.close();
      // Commits and releases the borrowed connection before the next row is queued.
      sql.commit();
      c.release();

      spooler.persistPrepared(insert, schedule(id + 1, new Date()));
      spooler.flush();
      // Status 1 for the second report shows the batch reached the database after the connection
      // was ended, with a recovery sleep of 100.
      assertEquals(1, status(spooler, id + 1));
    } finally {
      spooler.close();
    }
  }

  @Test
  public void missingSessionFileStopsTheSpooler() {
    try {
      // The missing session file is reported from the constructor itself, before start is ever
      // called.
      new Spooler("test", new Params("resources/session/snapshot/missing.xml", 0, 0));
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void unknownTableCannotBeMapped() {
    Spooler spooler = new Spooler("test", new Params(SESSION, 0, 0));
    spooler.addRelations(TableReader.readRelations("resources/session/snapshot/slm_reports.sql"));
    try {
      // Only the relations read from slm_reports.sql are known, so mapping a class to a table
      // outside them throws IllegalArgumentException.
      new SpoolerMap(spooler, null).registerDirect(Date.class, "slm_no_such_table");
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }
}
