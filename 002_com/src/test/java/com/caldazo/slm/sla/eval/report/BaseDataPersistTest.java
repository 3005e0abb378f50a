/*
 * Checks two kinds of SLA report data. The first test builds a report spooler from the relations
 * of slm_reports.sql and maps BaseStateData to slm_slarepstatedata. It persists one interval's
 * state times through that handler, flushes, and reads the rows back over the spooler's own pooled
 * connection. The spooler steps run in this order: relations added and the handler registered
 * before start, persist before flush, flush before the query. The second test drives a
 * ClauseBaseData summary on its own, with a dynamic proxy as its KQIValue.
 */
package com.caldazo.slm.sla.eval.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.relation.sql.TableReader;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerHandler;
import com.caldazo.persist.spooler.SpoolerMap;
import com.caldazo.slm.sla.eval.spooler.SpoolerConfig;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

/**
 * The report server's way of storing the state rows of an interval: the tables of
 * slm_reports.sql, a SpoolerMap handler for BaseStateData, BaseData.persist, then flush. Needs the
 * database of config/db/setup.
 */
public class BaseDataPersistTest {

  @Test
  public void stateRowsOfAnIntervalReachTheDatabase() throws Exception {
    Spooler spooler = new Spooler("Report", new SpoolerConfig());
    try {
      spooler.addRelations(TableReader.readRelations("resources/session/snapshot/slm_reports.sql"));
      SpoolerHandler intervalLevel = new SpoolerMap(spooler, null).registerDirect(BaseStateData.class, "slm_slarepstatedata");
      spooler.start();

      // A nanosecond clock value as the catalog id keeps rows left by earlier runs out of the
      // query below, which filters on it.
      long catalogId = System.nanoTime();
      long t0 = 1700000000000L;
      // levels -1, 0 and 10 in use; -1 is never entered
      BaseData data = new BaseData(Long.valueOf(catalogId), t0, t0 + 3600000, 3, new int[] { 0, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2 }, -1);
      // The two spans last 600000 and 300000 ms, and the table stores their totals in seconds, 600
      // and 300.
      data.add(t0, t0 + 600000, 1);
      data.add(t0 + 600000, t0 + 900000, 2);
      data.persist(intervalLevel);
      // The query below reads the database directly, so the spooled rows must be written out
      // first.
      spooler.flush();

      GenericPoolConnection c = spooler.getConnection();
      try {
        PreparedStatement s = c.getConnection().prepareStatement("SELECT state_value, total_time, earliest, latest, startinterval"
            + " FROM slm_slarepstatedata WHERE slarepcatalog_id = ? ORDER BY state_value");
        s.setLong(1, catalogId);
        ResultSet r = s.executeQuery();
        assertTrue(r.next());
        assertEquals(0, r.getInt(1));
        assertEquals(600, r.getLong(2));
        // earliest and latest are the first span's start and end, and startinterval is the
        // interval's own start.
        assertEquals(t0, r.getTimestamp(3).getTime());
        assertEquals(t0 + 600000, r.getTimestamp(4).getTime());
        assertEquals(t0, r.getTimestamp(5).getTime());
        assertTrue(r.next());
        assertEquals(10, r.getInt(1));
        assertEquals(300, r.getLong(2));
        // The interval yields only two rows, one per slot that was used; level -1 got no time and
        // gets no row.
        assertFalse(r.next());
        s.close();
      } finally {
        c.release();
      }
    } finally {
      spooler.close();
    }
  }

  /**
   * A held snapshot that the schedule splits into two spans is appended twice, the summary
   * aggregated after each: it counts as one snapshot.
   */
  @Test
  public void aSnapshotSplitIntoSpansCountsOnce() {
    // The proxy answers 0.5 to getValue and null to every other call.
    KQIValue kqi = (KQIValue) Proxy.newProxyInstance(KQIValue.class.getClassLoader(), new Class[] { KQIValue.class },
        (proxy, method, args) -> method.getName().equals("getValue") ? Double.valueOf(0.5) : null);
    long t0 = 1700000000000L;
    ClauseBaseData summary = new ClauseBaseData(Long.valueOf(1), Long.valueOf(2), t0, t0 + 3600000, 2, new int[] { -1, 0, 1 }, -1);
    summary.add(kqi, t0, t0 + 600000, 0);
    summary.aggregateStates();
    summary.add(kqi, t0 + 600000, t0 + 900000, 1);
    summary.aggregateStates();
    // The two spans of one held snapshot count as a single snapshot, while each span counts as its
    // own time interval.
    assertEquals(Integer.valueOf(1), summary.getSnapshots_Count());
    assertEquals(Integer.valueOf(2), summary.getTimeInterval_Count());
  }
}
