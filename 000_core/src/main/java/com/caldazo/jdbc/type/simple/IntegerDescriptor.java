/*
 * Binds a column value as SQL INTEGER through intValue of any Number.
 */
package com.caldazo.jdbc.type.simple;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * SQL INTEGER; takes any Number.
 */
public class IntegerDescriptor implements TypeDescriptor {

	public void set(PreparedStatement statement, int index, Object value) throws SQLException {
		if (value == null) {
			statement.setNull(index, Types.INTEGER);
		} else {
			// intValue narrows: a Long of 2^32 + 5 binds as 5, and a Double of 2.9 binds as 2.
			statement.setInt(index, ((Number) value).intValue());
		}
	}
}
