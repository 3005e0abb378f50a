package com.caldazo.db.persist.session.procedural;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.persist.PersistenceException;

/**
 * Makes procedural sessions, each on its own connection; close closes those still open.
 */
public class ProceduralSessionFactory {

	private final String settings;

	private final Map procedures;

	private final List sessions = new ArrayList();

	/**
	 * @param settings the name of the database settings db/&lt;name&gt;
	 * @param procedures procedure name to ProceduralSession.Procedure
	 */
	public ProceduralSessionFactory(String settings, Map procedures) {
		this.settings = settings;
		this.procedures = procedures;
	}

	/**
	 * Each session gets a new connection to the settings. It is remembered so that close can reach
	 * it.
	 */
	public synchronized ProceduralSession makeSession() throws PersistenceException {
		try {
			ProceduralSession session = new ProceduralSession(GenericConnection.open(settings), procedures);
			sessions.add(session);
			return session;
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
	}

	public synchronized void close() {
		// Sessions that are already closed are skipped by their own close. The list is emptied, so
		// a later close does nothing more.
		for (int i = 0; i < sessions.size(); i++) {
			((ProceduralSession) sessions.get(i)).close();
		}
		sessions.clear();
	}
}
