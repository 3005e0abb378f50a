/*
 * Binds a column value as SQL BIGINT through longValue of any Number.
 */
package com.caldazo.jdbc.type.simple;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * SQL BIGINT; takes any Number.
 */
public class LongDescriptor implements TypeDescriptor {

	public void set(PreparedStatement statement, int index, Object value) throws SQLException {
		if (value == null) {
			statement.setNull(index, Types.BIGINT);
		} else {
			// A Double of 7.8 binds as 7, since longValue truncates toward zero.
			statement.setLong(index, ((Number) value).longValue());
		}
	}
}
