package com.caldazo.service.spi.transfer;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.caldazo.service.OMException;

/**
 * Remote cursor over entity keys, read in batches.
 */
public interface EntityKeyIterator extends Remote {

	/**
	 * @return at most howMany keys; an empty array at the end
	 */
	EntityKey[] getNext(int howMany) throws RemoteException, OMException;

	/**
	 * Call it when done, at the end too: reading the empty batch frees nothing.
	 */
	void release() throws RemoteException;
}
