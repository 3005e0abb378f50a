package com.caldazo.sm.rm.om.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.sm.rm.dom.resource.ResourceValue;

/**
 * Remote cursor over resources, read in batches.
 */
public interface ResourceIterator extends Remote {

	/**
	 * @return at most howMany resources; an empty array at the end
	 */
	ResourceValue[] getNext(int howMany) throws OMException, RemoteException;

	/**
	 * Frees the server side of the cursor once the caller stops reading.
	 */
	void release() throws RemoteException;
}
