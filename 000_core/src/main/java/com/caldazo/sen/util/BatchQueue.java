package com.caldazo.sen.util;

import java.util.ArrayList;

import com.caldazo.sen.spi.SEN;

/**
 * A batch of SENs on their way to a {@link QueueWriter}; full at its size.
 */
public class BatchQueue {

	private final int size;

	private final ArrayList sens;

	/**
	 * @param size the number of SENs that makes the batch full
	 * @param threshold the room made for SENs at first
	 */
	public BatchQueue(int size, int threshold) {
		this.size = size;
		// The room is at least 1; a threshold of 0 or below still gives a usable list, where a
		// negative one would make ArrayList throw.
		this.sens = new ArrayList(Math.max(threshold, 1));
	}

	/**
	 * @return true when the batch is full
	 */
	public synchronized boolean addSen(SEN sen) {
		sens.add(sen);
		// With a size of 1 or less, every add reports the batch full.
		return sens.size() >= size;
	}

	public synchronized int getCount() {
		return sens.size();
	}

	/**
	 * @return the SENs of the batch, which is empty afterwards
	 */
	synchronized SEN[] drain() {
		// Empties the list under the same lock as addSen, so no SEN added meanwhile is lost.
		SEN[] drained = (SEN[]) sens.toArray(new SEN[sens.size()]);
		sens.clear();
		return drained;
	}
}
