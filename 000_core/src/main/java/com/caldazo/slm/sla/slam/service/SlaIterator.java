/*
 * Hands a fixed list of SLA versions to RMI clients in chunks, keeping the index of the next
 * version to give out.
 */
package com.caldazo.slm.sla.slam.service;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

/**
 * Remote cursor over the SLA versions a query found.
 */
public class SlaIterator extends UnicastRemoteObject implements EntityValueIterator {

	private static final long serialVersionUID = 1L;

	private final transient List slas;

	private int next;

	public SlaIterator(List slas) throws RemoteException {
		this.slas = slas;
	}

	public synchronized EntityValue[] getNext(int howMany) {
		// Clamps to what is left: 5 versions with next at 3 and howMany 10 give n = 2. At the end,
		// or with howMany below 1, n is 0 and an empty array comes back.
		int n = Math.max(0, Math.min(howMany, slas.size() - next));
		EntityValue[] values = (EntityValue[]) slas.subList(next, next + n).toArray(new EntityValue[n]);
		next += n;
		return values;
	}

	public void release() {
		try {
			unexportObject(this, true);
		} catch (RemoteException e) {
			// not exported any more
		}
	}
}
