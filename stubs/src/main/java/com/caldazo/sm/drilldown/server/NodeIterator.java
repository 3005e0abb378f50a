/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: the
 * remote cursor over drill-down values that its sessions hand out (README "Drilldown, history and
 * report stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;

/**
 * Cursor over a list of values; released, it is taken out of RMI.
 */
public class NodeIterator extends UnicastRemoteObject implements EntityValueIterator {

	private static final long serialVersionUID = 1L;

	private final List<? extends EntityValue> values;

	private int next = 0;

	public NodeIterator(List<? extends EntityValue> values) throws RemoteException {
		this.values = values;
	}

	public synchronized EntityValue[] getNext(int howMany) {
		int n = Math.max(0, Math.min(howMany, values.size() - next));
		EntityValue[] batch = new EntityValue[n];
		for (int i = 0; i < n; i++) {
			batch[i] = values.get(next++);
		}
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
