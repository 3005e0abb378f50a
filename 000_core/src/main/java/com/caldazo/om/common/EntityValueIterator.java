package com.caldazo.om.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.caldazo.om.exceptions.OMException;

/**
 * Remote cursor over OM entity values, read in batches.
 */
public interface EntityValueIterator extends Remote {

	/**
	 * @return at most howMany values; an empty array at the end
	 */
	EntityValue[] getNext(int howMany) throws OMException, RemoteException;

	void release() throws RemoteException;
}
