/*
 * Supplies a persistence peer that batches prepared statements and orders the batched procedures
 * with ProcedureComparator. Each procedure's SQL text is classified once per comparator, cached by
 * query, into a bit mask. The mask records the operation (insert, update or delete) and the row
 * kind (parent alarm row or addinfo child row), and sorting by the mask sets execution order. main
 * shuffles and sorts six sample queries once a second, without end.
 */
package com.caldazo.slm.alarm.active.persist;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.procedure.BatchPreparedUpdateProcedure;
import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.peer.PeerException;
import com.caldazo.db.persist.peer.PersistentPeer;
import com.caldazo.db.persist.peer.prepared.OrderedPreparedBatchPeer;
import com.caldazo.db.persist.peer.prepared.PreparedBatchPeerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmPeerFactory extends PreparedBatchPeerFactory {

  public AlarmPeerFactory() {
    super(false);
  }

  public PersistentPeer getPersistentPeer() throws PeerException {
    GenericConnection connection = super.getGenericConnection();
    return new OrderedPreparedBatchPeer(
        connection,
        super.threshold,
        super.driverThreshold,
        super.classDescriptors,
        new ProcedureComparator());
  }

  private static final class ProcedureComparator implements Comparator {

    private Map cachedProcedures;

    public ProcedureComparator() {
      super();
      this.cachedProcedures = new HashMap(2);
    }

    public int compare(Object o1, Object o2) {
      BatchPreparedUpdateProcedure p1 = (BatchPreparedUpdateProcedure) o1;
      BatchPreparedUpdateProcedure p2 = (BatchPreparedUpdateProcedure) o2;
      CachedProcedure cp1 =
          (CachedProcedure) cachedProcedures.get(p1.getQuery());
      if (cp1 == null) {
        cp1 = new CachedProcedure(p1.getQuery());
        cachedProcedures.put(p1.getQuery(), cp1);
      }
      CachedProcedure cp2 =
          (CachedProcedure) cachedProcedures.get(p2.getQuery());
      if (cp2 == null) {
        cp2 = new CachedProcedure(p2.getQuery());
        cachedProcedures.put(p2.getQuery(), cp2);
      }
      return cp1.compareTo(cp2);
    }
  }

  private static final class CachedProcedure implements Comparable {
    /**
     * Masks combine to insert-parent 5, update-parent 6, insert-child 9, update-child 10,
     * delete-parent 20 and delete-child 24. So parent inserts and updates run before child ones,
     * and all deletes come last, parent before child.
     */
    private static final int INSERT = 1;
    private static final int UPDATE = 2;

    private static final int PARENT_ROW = 4;
    private static final int CHILD_ROW = 8;

    private static final int DELETE = 16;

    private final String query;
    private final int mask;

    public CachedProcedure(String query) {
      // Lower-casing makes the keyword checks case-insensitive; equals and hashCode also use this
      // lower-cased text.
      this.query = query.toLowerCase();

      int i = 0;

      // insert update or delete
      if (this.query.indexOf("insert") > -1) {
        i += INSERT;
      } else if (this.query.indexOf("update") > -1) {
        i += UPDATE;
      } else if (this.query.indexOf("delete") > -1) {
        i += DELETE;
      } else {
        throw new IllegalArgumentException("Unsupported query: " + this.query);
      }

      // parent or child row
      if (this.query.indexOf("addinfo") > -1) {
        i += CHILD_ROW;
      } else {
        i += PARENT_ROW;
      }

      this.mask = i;
    }

    public boolean equals(Object o) {
      return query.equals(((CachedProcedure) o).query);
    }

    public int hashCode() {
      return query.hashCode();
    }

    public int compareTo(Object o) {
      // Masks lie between 5 and 24, so this difference cannot overflow.
      return mask - ((CachedProcedure) o).mask;
    }
  }

  public static void main(String[] args) throws Exception {

    String[] queries = {
        "insert into alm_alm",
        "update alm_alm",
        "delete from alm_alm",

        "insert into alm_addinfo",
        "update alm_addinfo",
        "delete from alm_addinfo",
    };

    List procedures = new ArrayList(queries.length);
    FieldDescriptor[] fds = new FieldDescriptor[0];
    for (int i = 0; i < queries.length; i++) {
      procedures.add(new BatchPreparedUpdateProcedure(queries[i], fds));
    }

    ProcedureComparator comp = new ProcedureComparator();
    while (true) {
      Collections.shuffle(procedures);
      Collections.sort(procedures, comp);
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < procedures.size(); i++) {
        sb.append("\n\t").append(
            ((BatchPreparedUpdateProcedure) procedures.get(i)).getQuery());
      }
      System.out.println(sb.toString());
      Thread.sleep(1000);
    }
  }
}
