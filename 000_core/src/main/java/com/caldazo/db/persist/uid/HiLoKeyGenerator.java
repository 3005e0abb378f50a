package com.caldazo.db.persist.uid;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.uid.KeyGenerator;

/**
 * Keys from a high part, drawn from the database sequence <code>caldazo_hilo</code>, times a block of
 * 1000, plus a low part counted in memory: one database call per 1000 keys, and keys stay unique
 * across generators and processes. The database is the one of the settings <code>db/default</code>.
 */
public class HiLoKeyGenerator implements KeyGenerator {

	private static final int BLOCK = 1000;

	private long high;

	/**
	 * Starting at BLOCK makes the first call fetch a high part.
	 */
	private int low = BLOCK;

	public HiLoKeyGenerator() {
	}

	/**
	 * @throws IllegalStateException if the sequence cannot be read
	 */
	public synchronized long generateKey() {
		if (low == BLOCK) {
			high = nextHigh();
			low = 0;
		}
		// Example: a high part of 7 gives the keys 7000 to 7999. The call after 7999 fetches a new
		// high part.
		return high * BLOCK + low++;
	}

	/**
	 * A connection is opened and closed for each block of keys.
	 */
	private static long nextHigh() {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			Statement statement = connection.getConnection().createStatement();
			ResultSet rs = statement.executeQuery("select nextval('caldazo_hilo')");
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			throw new IllegalStateException("No key from sequence caldazo_hilo: " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
}
