/*
 * Runs SQL queries through one lazily created Statement on a read connection taken from the
 * session's pool, passing each ResultSet to a caller-supplied ResultSetProcessor. reconnect makes
 * sure the statement exists, retrying up to numberOfReconnects times with a sleep between
 * attempts; if it still fails, execute and getSession end the process with status 1. Any SQL error
 * leads to disconnect, which drops the statement and returns the connection, so the next call
 * reconnects from scratch. Connection and statement are instance state shared by all calls, with
 * no synchronization.
 */
package com.caldazo.slm.sla.eval.kqiaggregation;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;
import com.caldazo.jdbc.session.xml.SessionXMLReader;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.ResultSetProcessor;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLExecuter implements ResultSetProcessor {
	
	private final Session session;
	private static final CTLogger LOGGER = LoggingManager.getLogger(SQLExecuter.class);

	/**
	 * A non-null statement means the connection is open; whenever statement is non-null,
	 * allocatedConnection is non-null too.
	 */
	private GenericPoolConnection allocatedConnection;
	private Statement statement;
	private final int numberOfReconnects;
	private final long sleepBetweenReconnects;

	public SQLExecuter(Session session, int numberOfReconnects, long sleepBetweenReconnects) {
		this.session = session;
		this.numberOfReconnects = numberOfReconnects;
		this.sleepBetweenReconnects = sleepBetweenReconnects;
	}

	/**
	 * Any failure to read the session resource is rethrown as a RuntimeException, so an instance
	 * is never built without a session.
	 */
	public SQLExecuter(String sessionResource, int numberOfReconnects, long sleepBetweenReconnects) {
		this.numberOfReconnects = numberOfReconnects;
		this.sleepBetweenReconnects = sleepBetweenReconnects;
		try {
			final InputStream inputStream = XMLReader.open(sessionResource);
			final SessionXMLReader sessionXMLReader = new SessionXMLReader();
			sessionXMLReader.parse(inputStream);
			this.session = sessionXMLReader.getSessionXMLBroker().getSession();
		} catch (Exception ex) {
			LOGGER.error(ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Forces a usable connection before handing out the session, exiting the process if reconnect
	 * gives up.
	 */
	public Session getSession() {
		if (!reconnect()) {
			LOGGER.error(101);
			System.exit(1);
		}
		return session;
	}

	public void execute(String query, ResultSetProcessor output, Object qd) {
		if (!reconnect()) {
			LOGGER.error(101);
			System.exit(1);
		}
		if (LOGGER.isDebug4On()) {
			// break the debug output into 1K lines - some queries might be very big
			final StringBuffer tmp = new StringBuffer(query.toString());
			// Breaks go every 1024 positions of the growing buffer, so a 2500-character query gets
			// two breaks and the loop stops at 3072.
			if (tmp.length() >= 1024) {
				for (int x = 1024; x < tmp.length(); x += 1024) {
					tmp.insert(x, '\n');
				}
			}
			LOGGER.debug4(tmp);
		}
		try {
			final ResultSet result = statement.executeQuery(query);
			// The processor must read all it needs before the result set is closed below.
			output.process(result, qd);
			try {
				result.close();
			} catch (SQLException ex) { 
				// A failure to close the result set also drops the connection and statement.
				disconnect();
			}
		} catch (SQLException ex) {
			LOGGER.error(ex);
			disconnect();
		}
	}

	private boolean reconnect() {
		if (statement != null) return true; // open
		// With numberOfReconnects at zero or below the loop never runs and false is returned;
		// every failed attempt, the last included, sleeps.
		for (int i = 0; i < numberOfReconnects; i ++) {
			boolean allocated = true;
			// obtain a connection from the connection pool
			if (allocatedConnection == null) {
				try {
					allocatedConnection = session.getConnection(PoolType.read);
				} catch (PoolException ex) {
					LOGGER.error(ex);
					// this will cause reconnect to be retried
					allocated = false;
				}
			}
			// have a statement
			if (allocated) {
				try {
					final Connection sql = allocatedConnection.getConnection();
					statement = sql.createStatement();
					// Asks the driver to fetch rows in chunks of 10000.
					statement.setFetchSize(10000);
					return true;
				}
				catch (SQLException ex) {
					LOGGER.error(ex);
					// Disconnecting returns the connection, so the next attempt takes a fresh one
					// from the pool.
					disconnect();
				}
			}
			// we got here because no connection or statement could be obtained
			// sleep, then retry
			try {
				Thread.sleep(sleepBetweenReconnects);
			} catch (Exception exe) {
				// ignored
			}
		}
		return false;
	}

	@Override
	public void process(ResultSet set, Object obj) throws SQLException {
		// not used - this is just used for ResultSetProcessor compatibility, since we do our own traversing
	}

	public void disconnect() {
		// releases the statement and returns the connection to the pool
		if (allocatedConnection == null) return;
		final Connection sql = allocatedConnection.getConnection();
		// Rolls back any uncommitted work before the connection goes back to the pool; failures
		// are ignored so release still happens.
		try {sql.rollback();} catch (Exception ex) {
			// ignored
		}
		if (statement != null) {
			try {statement.clearBatch();} catch (Exception e) {
				// ignored
			}
			try {statement.cancel();} catch (Exception e) {
				// ignored
			}
			try {statement.close();} catch (Exception ex) {
				// ignored
			}
			statement = null;
		}
		// The connection is closed, released and cleared, so the next reconnect takes a new one.
		allocatedConnection.close();
		allocatedConnection.release();
		allocatedConnection = null;
	}
}
