/*
 * Binds a column value as SQL VARCHAR, using the toString text of any non-null object.
 */
package com.caldazo.jdbc.type.simple;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * SQL VARCHAR; takes the text of any value.
 */
public class StringDescriptor implements TypeDescriptor {

	public void set(PreparedStatement statement, int index, Object value) throws SQLException {
		if (value == null) {
			statement.setNull(index, Types.VARCHAR);
		} else {
			// An Integer 42 binds as the string 42; null gets a typed NULL instead.
			statement.setString(index, value.toString());
		}
	}
}
