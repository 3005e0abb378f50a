package com.caldazo.db.persist.session;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.caldazo.db.jdbc.relation.ClassDescriptor;
import com.caldazo.db.persist.PersistenceException;

/**
 * Reads the rows of a query as objects of the mapped class.
 */
public class PersistentIterator {

	private final ResultSet rs;

	private final ClassDescriptor descriptor;

	private int[] indexes;

	public PersistentIterator(ResultSet rs, ClassDescriptor descriptor) {
		this.rs = rs;
		this.descriptor = descriptor;
	}

	/**
	 * @return the next rows, at most count, as an array of the mapped class; empty at the end
	 */
	public Object[] getNext(int count) throws PersistenceException {
		try {
			// The column positions are worked out once from the result's metadata and reused for
			// every later call.
			if (indexes == null) {
				indexes = descriptor.getColumnIndexes(rs.getMetaData());
			}
			List list = new ArrayList();
			// A count of zero or less returns an empty array without reading a row.
			while (list.size() < count && rs.next()) {
				list.add(descriptor.read(rs, indexes));
			}
			// The array has the mapped class as its element type, so callers can cast it.
			return list.toArray((Object[]) Array.newInstance(descriptor.getType(), list.size()));
		} catch (SQLException e) {
			throw new PersistenceException(e);
		} catch (ClassNotFoundException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Closes the result and its statement.
	 */
	public void release() {
		try {
			// Closing the statement also closes its result.
			rs.getStatement().close();
		} catch (SQLException e) {
			// nothing left to read either way
		}
	}
}
