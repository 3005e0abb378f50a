/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: the
 * remote cursor over stored KQI values that its history session hands out (README "Drilldown,
 * history and report stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import com.caldazo.sm.historical.drilldown.dom.value.KQISnapshotValue;
import com.caldazo.sm.historical.drilldown.om.value.ValueObject;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;

/**
 * Cursor over a list of stored values; released, it is taken out of RMI.
 */
public class SnapshotIterator extends UnicastRemoteObject implements ValueObjectIterator {

	private static final long serialVersionUID = 1L;

	private final List<KQISnapshotValue> values;

	private int next = 0;

	public SnapshotIterator(List<KQISnapshotValue> values) throws RemoteException {
		this.values = values;
	}

	public synchronized ValueObject[] getNext(int howMany) {
		int n = Math.max(0, Math.min(howMany, values.size() - next));
		ValueObject[] batch = new ValueObject[n];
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
