/*
 * Binds a java.util.Date column value as SQL TIMESTAMP, keeping its milliseconds since the epoch.
 */
package com.caldazo.jdbc.type.simple;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * SQL TIMESTAMP; takes a Date.
 */
public class TimeStampDescriptor implements TypeDescriptor {

	public void set(PreparedStatement statement, int index, Object value) throws SQLException {
		if (value == null) {
			statement.setNull(index, Types.TIMESTAMP);
		} else {
			// Copying getTime also accepts a java.sql.Date or Timestamp, though a Timestamp loses
			// its sub-millisecond nanos; other types fail with ClassCastException.
			statement.setTimestamp(index, new Timestamp(((Date) value).getTime()));
		}
	}
}
