package com.caldazo.service.transfer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

/**
 * Remote iterator over the rows of a result set, one entity value a row (or as the subclass's
 * readNext groups them). Released, it closes the result set and leaves RMI.
 */
public abstract class GenericSQLIterator extends UnicastRemoteObject implements EntityValueIterator {

	private static final long serialVersionUID = 1L;

	protected static final EntityValue[] EMPTY_VALUES = new EntityValue[0];

	/**
	 * The result set stays on the server; clients get only the stub of this iterator.
	 */
	protected final transient ResultSet resultSet;

	protected GenericSQLIterator(ResultSet resultSet) throws RemoteException {
		this.resultSet = resultSet;
	}

	/**
	 * Final, so subclasses change the batching by overriding readNext.
	 */
	public final EntityValue[] getNext(int howMany) throws RemoteException, OMException {
		return readNext(howMany);
	}

	protected EntityValue[] readNext(int howMany) throws OMException {
		ArrayList values = new ArrayList();
		// The size is checked first, so a full batch never moves past a row it can't hold; a
		// howMany of 0 or less gives the empty array, which reads as the end.
		while (values.size() < howMany && next()) {
			try {
				values.add(makeEntityValue(resultSet));
			} catch (SQLException e) {
				throw new OMException(e);
			}
		}
		// Shares one empty array instead of making a new one for every call at the end.
		return values.isEmpty() ? EMPTY_VALUES : (EntityValue[]) values.toArray(new EntityValue[values.size()]);
	}

	protected abstract EntityValue makeEntityValue(ResultSet resultSet) throws SQLException;

	/**
	 * Moves to the next row.
	 *
	 * @return false after the last row
	 */
	protected boolean next() throws OMException {
		try {
			return resultSet.next();
		} catch (SQLException e) {
			throw new OMException(e);
		}
	}

	public void release() throws RemoteException {
		try {
			// If closing fails, the finally block still takes the iterator out of RMI.
			resultSet.close();
		} catch (SQLException e) {
			throw new RemoteException("Can't close the result set", e);
		} finally {
			// Forced, so the iterator is unexported even while calls are in progress.
			unexportObject(this, true);
		}
	}
}
