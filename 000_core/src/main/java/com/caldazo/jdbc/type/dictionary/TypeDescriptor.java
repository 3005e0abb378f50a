package com.caldazo.jdbc.type.dictionary;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The SQL type of a column or statement parameter: binds a value of it to a prepared statement.
 */
public interface TypeDescriptor {

	/**
	 * Binds <code>value</code>, which may be null, to parameter <code>index</code> (from 1).
	 */
	void set(PreparedStatement statement, int index, Object value) throws SQLException;
}
