package com.caldazo.slm.sla.drilldown.historical.persist;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;
import com.caldazo.jdbc.session.xml.SessionXMLReader;
import com.caldazo.xml.sax.util.XMLReader;

/**
 * Runs the queries of the historical clause session on the database of its session file
 * (<code>&lt;session url="..." user="..." password="..."/&gt;</code>, a file of that path under the
 * working directory, else the class-path resource). Each query has a connection of its own, which
 * the reader of its result set closes.
 */
public class HistoricalPeer {

	/** The form of the times in the SQL of the session. */
	public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private final Session session;

	/**
	 * @throws IllegalArgumentException when the session file can't be read
	 */
	public HistoricalPeer(String sessionFile) {
		// Any failure while opening or parsing becomes an IllegalArgumentException that keeps the
		// cause, so a bad session file stops construction.
		try {
			InputStream in = XMLReader.open(sessionFile);
			SessionXMLReader reader = new SessionXMLReader();
			reader.parse(in);
			in.close();
			session = reader.getSessionXMLBroker().getSession();
		} catch (Exception e) {
			throw new IllegalArgumentException("The session file " + sessionFile + " can't be read: " + e.getMessage(), e);
		}
	}

	/**
	 * @return the rows of the query; closing the result set's statement's connection ends it
	 */
	public ResultSet execute(String sql) throws RemoteException {
		GenericPoolConnection connection = null;
		try {
			connection = session.getConnection(PoolType.read);
			// The connection is not closed here: it leaves with the result set, and closing it
			// before the rows are read would end them.
			return connection.getStatement().executeQuery(sql);
		} catch (PoolException e) {
			// No connection was taken, so there is none to close.
			throw new RemoteException("No connection for the assessment query: " + e.getMessage(), e);
		} catch (SQLException e) {
			// Here no result set carries the connection out, so it is closed before the failure is
			// passed on.
			connection.close();
			throw new RemoteException("The assessment query failed: " + e.getMessage(), e);
		}
	}
}
