package com.caldazo.sm.historical.drilldown.om.value;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote cursor over the values of the KQI history session, read in batches.
 */
public interface ValueObjectIterator extends Remote {

	/**
	 * @return at most howMany values; an empty array at the end
	 */
	ValueObject[] getNext(int howMany) throws RemoteException;

	/**
	 * Frees the cursor. Call it after the last getNext, also when stopping before the end.
	 */
	void release() throws RemoteException;
}
