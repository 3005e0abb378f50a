/*
 * Each insert, update or delete looks up the descriptor of the object's exact runtime class. It
 * then finds or creates the procedure keyed by the resulting SQL text, so all writes with
 * identical SQL share one queue of rows. Queries run at once on the same connection, outside the
 * queue, so they don't see writes that are still queued. Commit empties the queue before running
 * it, so after a failed commit nothing stays queued.
 */
package com.caldazo.db.persist.peer.prepared;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.procedure.BatchPreparedUpdateProcedure;
import com.caldazo.db.jdbc.relation.ClassDescriptor;
import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.peer.PeerException;
import com.caldazo.db.persist.peer.PersistentPeer;

/**
 * Queues the writes of a session as one BatchPreparedUpdateProcedure per statement and, at commit,
 * runs the procedures in the order of the comparator (statements it finds equal keep the order of
 * their first use), then commits.
 */
public class OrderedPreparedBatchPeer implements PersistentPeer {

	private final GenericConnection connection;

	private final int threshold;

	private final int driverThreshold;

	private final Map classDescriptors;

	private final Comparator comparator;

	/**
	 * SQL text to BatchPreparedUpdateProcedure; the insertion order is the order of first use.
	 * LinkedHashMap is not thread-safe, so calls must not overlap.
	 */
	private final Map procedures = new LinkedHashMap();

	public OrderedPreparedBatchPeer(GenericConnection connection, int threshold, int driverThreshold,
			Map classDescriptors, Comparator comparator) {
		this.connection = connection;
		this.threshold = threshold;
		this.driverThreshold = driverThreshold;
		this.classDescriptors = classDescriptors;
		this.comparator = comparator;
	}

	public ClassDescriptor getClassDescriptor(Class type) throws PeerException {
		// The lookup uses the exact class name, so a subclass of a mapped class is rejected unless
		// it is mapped itself.
		ClassDescriptor descriptor = (ClassDescriptor) classDescriptors.get(type.getName());
		if (descriptor == null) {
			throw new PeerException("The class is not mapped: " + type.getName());
		}
		try {
			// Loads the class and resolves its accessors now, so a missing class or accessor fails
			// here as a PeerException rather than later at commit.
			descriptor.getType();
		} catch (ClassNotFoundException e) {
			throw new PeerException(e);
		} catch (IllegalArgumentException e) {
			throw new PeerException(e);
		}
		return descriptor;
	}

	public void insert(Object o) throws PeerException {
		ClassDescriptor descriptor = getClassDescriptor(o.getClass());
		procedure(descriptor.getInsert(), descriptor.getInsertFields()).add(o);
	}

	public void update(Object o) throws PeerException {
		ClassDescriptor descriptor = getClassDescriptor(o.getClass());
		procedure(descriptor.getUpdate(), descriptor.getUpdateFields()).add(o);
	}

	public void delete(Object o) throws PeerException {
		ClassDescriptor descriptor = getClassDescriptor(o.getClass());
		procedure(descriptor.getDelete(), descriptor.getDeleteFields()).add(o);
	}

	public void delete(Class type, String query, Object[] args) throws PeerException {
		// No field descriptors: the arguments are bound as they are, and null arguments queue an
		// empty row.
		procedure(getQuery(type, query), new FieldDescriptor[0]).addValues(args);
	}

	public ResultSet find(Class type, String query, Object[] args) throws PeerException {
		String sql = getQuery(type, query);
		try {
			PreparedStatement statement = connection.getConnection().prepareStatement(sql);
			for (int i = 0; args != null && i < args.length; i++) {
				statement.setObject(i + 1, args[i]);
			}
			// The statement stays open; closing the result's statement is left to the caller.
			return statement.executeQuery();
		} catch (SQLException e) {
			throw new PeerException(e);
		}
	}

	public void commit() throws PeerException {
		Connection c = connection.getConnection();
		List list = new ArrayList(procedures.values());
		// Cleared before execution, so a failing commit also drops everything queued, and a retry
		// must queue it again.
		procedures.clear();
		if (comparator != null) {
			Collections.sort(list, comparator);
		}
		try {
			for (int i = 0; i < list.size(); i++) {
				((BatchPreparedUpdateProcedure) list.get(i)).execute(c, threshold, driverThreshold);
			}
			// With autocommit on, the driver commits each statement as it runs, so rows from
			// procedures that ran before a failure stay and nothing is rolled back.
			if (!c.getAutoCommit()) {
				c.commit();
			}
		} catch (SQLException e) {
			try {
				if (!c.getAutoCommit()) {
					c.rollback();
				}
			} catch (SQLException e2) {
				// the first failure is the one to report
			}
			// Reports the exception the driver chained to the failure, when there is one, instead
			// of the outer one.
			throw new PeerException(e.getNextException() != null ? e.getNextException() : e);
		}
	}

	public void rollback() throws PeerException {
		// The queue is dropped even if the rollback then throws.
		procedures.clear();
		try {
			if (!connection.getConnection().getAutoCommit()) {
				connection.getConnection().rollback();
			}
		} catch (SQLException e) {
			throw new PeerException(e);
		}
	}

	public void close() {
		connection.close();
	}

	private String getQuery(Class type, String query) throws PeerException {
		String sql = getClassDescriptor(type).getQuery(query);
		if (sql == null) {
			throw new PeerException("No query " + query + " for " + type.getName());
		}
		return sql;
	}

	private BatchPreparedUpdateProcedure procedure(String query, FieldDescriptor[] fields) {
		// For example, two inserts of the same class build the same SQL, so the second joins the
		// first one's queue. The field descriptors of the first call are the ones kept.
		BatchPreparedUpdateProcedure procedure = (BatchPreparedUpdateProcedure) procedures.get(query);
		if (procedure == null) {
			procedure = new BatchPreparedUpdateProcedure(query, fields);
			procedures.put(query, procedure);
		}
		return procedure;
	}
}
