package com.caldazo.slm.sla.common.spi.util.kqiaggregation;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the rows of a query.
 */
public interface ResultSetProcessor {

	/**
	 * @param detail what the query was run for
	 */
	public void process(ResultSet set, Object detail) throws SQLException;
}
