package com.caldazo.jdbc.session;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.LinkedList;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;

/**
 * A database session: one pool of JDBC connections for each PoolType, opened on demand to the URL of
 * the session file. The connections don't commit by themselves; a released connection is rolled
 * back before it is handed out again.
 */
public class Session {

	private final String url;

	private final String user;

	private final String password;

	/**
	 * Guarded by synchronizing on the map itself.
	 */
	private final EnumMap<PoolType, LinkedList<GenericPoolConnection>> idle = new EnumMap<PoolType, LinkedList<GenericPoolConnection>>(PoolType.class);

	public Session(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
		for (PoolType type : PoolType.values()) {
			idle.put(type, new LinkedList<GenericPoolConnection>());
		}
	}

	/**
	 * @return an idle connection of the pool, or a new one
	 * @throws PoolException when no connection to the database can be opened
	 */
	public GenericPoolConnection getConnection(PoolType type) throws PoolException {
		// Only the pool lookup is locked. A new connection is opened outside the lock, so a slow
		// database doesn't block releases.
		synchronized (idle) {
			LinkedList<GenericPoolConnection> pool = idle.get(type);
			if (!pool.isEmpty()) {
				return pool.removeFirst();
			}
		}
		try {
			Connection connection = DriverManager.getConnection(url, user, password);
			// With auto-commit off, work is committed only by an explicit commit, and release
			// rolls back the rest.
			connection.setAutoCommit(false);
			return new GenericPoolConnection(this, type, connection);
		} catch (SQLException ex) {
			throw new PoolException("No connection to " + url + ": " + ex.getMessage(), ex);
		}
	}

	/**
	 * Returns a connection to its pool; a closed or broken one is dropped.
	 */
	public void release(GenericPoolConnection connection) {
		Connection sql = connection.getConnection();
		try {
			// A closed connection is not pooled again.
			if (sql.isClosed()) {
				return;
			}
			// The rollback gives the next user a clean connection. If the rollback fails, the
			// connection counts as broken and is closed.
			sql.rollback();
		} catch (SQLException ex) {
			connection.close();
			return;
		}
		synchronized (idle) {
			// addFirst together with removeFirst makes each pool last-in first-out: the most
			// recently released connection is handed out first.
			idle.get(connection.getPoolType()).addFirst(connection);
		}
	}
}
