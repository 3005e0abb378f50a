package com.caldazo.db.persist.session.procedural;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.transaction.common.TransactionException;

/**
 * Runs the named SQL procedures of a procedural session file on one connection. Outside a
 * transaction each call commits by itself.
 */
public class ProceduralSession {

	/**
	 * A named SQL statement with <code>:name</code> parameters. Its result is the open result set, or
	 * the first column of its single row, under the result name.
	 */
	public static class Procedure {

		private final String result;

		private final boolean cursor;

		private final String sql;

		private final List parameters = new ArrayList();

		/**
		 * The :name parameters become ? placeholders in the order they appear, and a name used
		 * twice is bound twice. Example: "select f(:a, :b, :a)" gives "select f(?, ?, ?)" with the
		 * parameters a, b, a.
		 */
		public Procedure(String result, boolean cursor, String text) {
			this.result = result;
			this.cursor = cursor;
			StringBuffer buffer = new StringBuffer();
			int i = 0;
			while (i < text.length()) {
				char c = text.charAt(i);
				// A colon not followed by an identifier start, as in "::" or ": ", is copied
				// unchanged.
				if (c == ':' && i + 1 < text.length() && Character.isJavaIdentifierStart(text.charAt(i + 1))) {
					int end = i + 1;
					while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) {
						end++;
					}
					parameters.add(text.substring(i + 1, end));
					buffer.append('?');
					i = end;
				} else {
					buffer.append(c);
					i++;
				}
			}
			this.sql = buffer.toString();
		}
	}

	private final GenericConnection connection;

	private final Map procedures;

	private boolean open = true;

	public ProceduralSession(GenericConnection connection, Map procedures) {
		this.connection = connection;
		this.procedures = procedures;
	}

	/**
	 * Runs the named procedure with the parameters of the map.
	 *
	 * @return the result under the procedure's result name
	 */
	public synchronized Map execute(String name, Map params) throws PersistenceException {
		Procedure procedure = (Procedure) procedures.get(name);
		if (procedure == null) {
			throw new PersistenceException("No procedure " + name);
		}
		try {
			PreparedStatement statement = connection.getConnection().prepareStatement(procedure.sql);
			for (int i = 0; i < procedure.parameters.size(); i++) {
				// JDBC parameters count from 1. A name missing from the map binds null.
				statement.setObject(i + 1, params.get(procedure.parameters.get(i)));
			}
			Map result = new HashMap();
			ResultSet rs = statement.executeQuery();
			// A cursor result stays open for the caller, so its statement is left open with it.
			if (procedure.cursor) {
				result.put(procedure.result, rs);
			} else {
				// Only the first column of the first row is kept.
				rs.next();
				result.put(procedure.result, rs.getObject(1));
				statement.close();
			}
			return result;
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * The calls up to the commit or rollback of the transaction form one unit of work.
	 */
	public synchronized Transaction beginTransaction() throws TransactionException {
		// Auto-commit stays off until commit or rollback turns it back on, so the calls made in
		// between share one unit of work.
		final Connection c = connection.getConnection();
		try {
			c.setAutoCommit(false);
		} catch (SQLException e) {
			throw new TransactionException(e);
		}
		return new Transaction() {
			public void commit() throws TransactionException {
				// Locking the session keeps commit and rollback from interleaving with a running
				// execute.
				synchronized (ProceduralSession.this) {
					try {
						c.commit();
						c.setAutoCommit(true);
					} catch (SQLException e) {
						throw new TransactionException(e);
					}
				}
			}

			public void rollback() throws TransactionException {
				synchronized (ProceduralSession.this) {
					try {
						c.rollback();
						c.setAutoCommit(true);
					} catch (SQLException e) {
						throw new TransactionException(e);
					}
				}
			}
		};
	}

	public synchronized void close() {
		// Repeated calls close the connection only once.
		if (open) {
			open = false;
			connection.close();
		}
	}
}
