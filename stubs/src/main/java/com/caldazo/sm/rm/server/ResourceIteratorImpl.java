/*
 * Stand-in for the resource manager, which is not part of this repository: the remote cursor
 * over resources that its sessions hand out (README "Stand-ins").
 */
package com.caldazo.sm.rm.server;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.om.common.ResourceIterator;

/**
 * Cursor over a list of resources; released, it is taken out of RMI.
 */
public class ResourceIteratorImpl extends UnicastRemoteObject implements ResourceIterator {

	private static final long serialVersionUID = 1L;

	private final ResourceValue[] values;

	private int next = 0;

	public ResourceIteratorImpl(ResourceValue[] values) throws RemoteException {
		this.values = values;
	}

	public synchronized ResourceValue[] getNext(int howMany) {
		int n = Math.max(0, Math.min(howMany, values.length - next));
		ResourceValue[] batch = new ResourceValue[n];
		System.arraycopy(values, next, batch, 0, n);
		next += n;
		return batch;
	}

	public void release() {
		try {
			UnicastRemoteObject.unexportObject(this, true);
		} catch (NoSuchObjectException e) {
			// released before
		}
	}
}
