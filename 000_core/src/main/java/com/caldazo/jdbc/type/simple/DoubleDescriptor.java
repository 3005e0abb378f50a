/*
 * Binds a column value as SQL DOUBLE, converting any Number with doubleValue.
 */
package com.caldazo.jdbc.type.simple;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * SQL DOUBLE; takes any Number.
 */
public class DoubleDescriptor implements TypeDescriptor {

	public void set(PreparedStatement statement, int index, Object value) throws SQLException {
		// Null is bound as a typed SQL NULL; a value that is not a Number fails with
		// ClassCastException.
		if (value == null) {
			statement.setNull(index, Types.DOUBLE);
		} else {
			statement.setDouble(index, ((Number) value).doubleValue());
		}
	}
}
