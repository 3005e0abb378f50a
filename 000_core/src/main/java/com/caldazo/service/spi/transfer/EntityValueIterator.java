package com.caldazo.service.spi.transfer;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.caldazo.service.OMException;

/**
 * Remote cursor over entity values, read in batches.
 */
public interface EntityValueIterator extends Remote {

	/**
	 * @return at most howMany values; an empty array at the end
	 */
	EntityValue[] getNext(int howMany) throws RemoteException, OMException;

	/**
	 * Must be called even after the empty batch; reaching the end doesn't free the cursor.
	 */
	void release() throws RemoteException;
}
