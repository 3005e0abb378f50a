/*
 * Serves the rows of one open result set to RMI clients a chunk at a time. getNext maps each row
 * to a ClauseAssessmentValue by column position. release closes the result set and its connection
 * and takes the object out of RMI. The result set stays open between calls, so the rows are read
 * lazily until release.
 */
package com.caldazo.slm.sla.drilldown.historical.service.transfer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;

/**
 * Remote cursor over the rows of an assessment query, whose columns are, in this order:
 * startinterval, endinterval, kqivalue, oldclauselvl, newclauselvl, violationthreshold,
 * warningthreshold, timezone, weight, evaltime, accuracy. Released, it closes the result set, its
 * statement and connection, and leaves RMI.
 */
public class ClauseAssessmentIteratorImpl extends UnicastRemoteObject implements ClauseAssessmentIterator {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient: the result set stays on the server, and clients reach this object through its RMI
	 * stub.
	 */
	private final transient ResultSet resultSet;

	public ClauseAssessmentIteratorImpl(ResultSet resultSet) throws RemoteException {
		this.resultSet = resultSet;
	}

	/**
	 * With max 0 or less the loop never calls next, so an empty array comes back, which callers
	 * read as the end. Synchronized, so two concurrent calls never take the same row.
	 */
	public synchronized ClauseAssessmentValue[] getNext(int max) throws RemoteException {
		ArrayList values = new ArrayList();
		try {
			while (values.size() < max && resultSet.next()) {
				values.add(new ClauseAssessmentValue(resultSet.getTimestamp(1), resultSet.getTimestamp(2),
						getDouble(3), getInteger(4), getInteger(5), getDouble(6), getDouble(7), getInteger(8),
						getDouble(9), resultSet.getTimestamp(10), getDouble(11)));
			}
		} catch (SQLException e) {
			throw new RemoteException("The assessment results can't be read: " + e.getMessage(), e);
		}
		return (ClauseAssessmentValue[]) values.toArray(new ClauseAssessmentValue[values.size()]);
	}

	/**
	 * getDouble and getInt give 0 for SQL NULL, so wasNull is checked to keep NULL as null rather
	 * than 0.
	 */
	private Double getDouble(int column) throws SQLException {
		double d = resultSet.getDouble(column);
		return resultSet.wasNull() ? null : Double.valueOf(d);
	}

	private Integer getInteger(int column) throws SQLException {
		int i = resultSet.getInt(column);
		return resultSet.wasNull() ? null : Integer.valueOf(i);
	}

	public void release() throws RemoteException {
		try {
			// The connection is taken before the result set is closed, because a closed result set
			// can no longer give its statement.
			Connection connection = resultSet.getStatement().getConnection();
			resultSet.close();
			connection.close();
		} catch (SQLException e) {
			throw new RemoteException("Can't close the assessment results", e);
		} finally {
			// In finally, so the object leaves RMI even when closing fails; true forces it out
			// despite calls in progress.
			unexportObject(this, true);
		}
	}
}
