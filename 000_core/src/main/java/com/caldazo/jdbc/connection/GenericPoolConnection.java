package com.caldazo.jdbc.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;

/**
 * A JDBC connection handed out by a pool of a session. It goes back to its pool with release(); a
 * connection closed before its release is dropped by the pool, so the next one is new.
 */
public class GenericPoolConnection {

	private final Session session;

	private final PoolType type;

	private final Connection connection;

	public GenericPoolConnection(Session session, PoolType type, Connection connection) {
		this.session = session;
		this.type = type;
		this.connection = connection;
	}

	public PoolType getPoolType() {
		return type;
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * @return a new statement on the connection; the caller closes it
	 */
	public Statement getStatement() throws SQLException {
		return connection.createStatement();
	}

	/**
	 * Closes the JDBC connection.
	 */
	public void close() {
		// Once closed, the connection is dropped by Session.release instead of being pooled.
		try {
			connection.close();
		} catch (SQLException ex) {
			// closed anyway: the pool drops it
		}
	}

	/**
	 * Gives the connection back to its pool.
	 */
	public void release() {
		// Session.release rolls the connection back before pooling it, so work not committed is
		// discarded.
		session.release(this);
	}
}
