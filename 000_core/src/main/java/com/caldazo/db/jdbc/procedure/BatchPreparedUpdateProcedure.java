package com.caldazo.db.jdbc.procedure;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.caldazo.db.jdbc.relation.FieldDescriptor;

/**
 * One prepared insert, update or delete and the rows queued for it. The values of a bean are taken
 * when it is added, so later changes to the bean don't reach the queued row.
 */
public class BatchPreparedUpdateProcedure {

	private final String query;

	private final FieldDescriptor[] fields;

	private final List rows = new ArrayList();

	public BatchPreparedUpdateProcedure(String query, FieldDescriptor[] fields) {
		this.query = query;
		this.fields = fields;
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Queues the row of the bean's properties.
	 */
	public void add(Object bean) {
		// Values are copied now, so later changes to the bean don't reach the row. They follow the
		// order of fields, which must match the ? markers of the query.
		Object[] values = new Object[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = fields[i].get(bean);
		}
		rows.add(values);
	}

	/**
	 * Queues a row of parameter values.
	 */
	public void addValues(Object[] values) {
		// A null row still runs the statement once, with no parameters bound.
		rows.add(values == null ? new Object[0] : values);
	}

	/**
	 * Runs the queued rows in the order they were added and forgets them: row by row when there are
	 * fewer than driverThreshold, else as JDBC batches of at most threshold rows (all at once when
	 * threshold is 0).
	 */
	public void execute(Connection connection, int threshold, int driverThreshold) throws SQLException {
		// Example with threshold 100 and driverThreshold 10: 250 rows are sent as batches of 100,
		// 100 and 50, while 5 rows run as five single updates.
		PreparedStatement statement = connection.prepareStatement(query);
		try {
			boolean batch = rows.size() >= driverThreshold;
			for (int i = 0; i < rows.size(); i++) {
				Object[] values = (Object[]) rows.get(i);
				for (int j = 0; j < values.length; j++) {
					// JDBC parameters start at 1.
					statement.setObject(j + 1, values[j]);
				}
				if (!batch) {
					statement.executeUpdate();
					continue;
				}
				statement.addBatch();
				if (threshold > 0 && (i + 1) % threshold == 0) {
					statement.executeBatch();
				}
			}
			// Sends the last partial batch. With 200 rows and threshold 100 both batches already
			// went in the loop, so nothing is left.
			if (batch && (threshold <= 0 || rows.size() % threshold != 0)) {
				statement.executeBatch();
			}
		} finally {
			// The queue is emptied even when a row fails, so a failed execute can't be retried.
			rows.clear();
			statement.close();
		}
	}

	public void clear() {
		rows.clear();
	}
}
