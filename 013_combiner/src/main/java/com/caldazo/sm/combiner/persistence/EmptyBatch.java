package com.caldazo.sm.combiner.persistence;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.shared.interfaces.datasource.DataSource;
import com.caldazo.sm.sqm.batch.BatchData;

/**
 * The batch of a combined KQI value: the interval of the value, with no batch of data behind it
 * (the combiner computes each value when a constituent value comes in).
 */
public class EmptyBatch implements BatchData {

	private final String name;

	private final TimeInterval timeInterval;

	private final DataSource dataSource;

	private final String type;

	/**
	 * Set when the batch object is made, not when its interval starts.
	 */
	private final long kickoffTime = System.currentTimeMillis();

	/**
	 * @param name the batch id
	 * @param dataSource where the values come from
	 * @param type the kind of the data source ("JMS")
	 */
	public EmptyBatch(String name, TimeInterval timeInterval, DataSource dataSource, String type) {
		this.name = name;
		this.timeInterval = timeInterval;
		this.dataSource = dataSource;
		this.type = type;
	}

	/**
	 * Written to the batch column of combiner_kqi.
	 */
	public String getBatchId() {
		return name;
	}

	public TimeInterval getTimeInterval() {
		return timeInterval;
	}

	public long getKickoffTime() {
		return kickoffTime;
	}

	public String toString() {
		// The data source and type are used only here.
		return name + " " + timeInterval + " from " + type + " " + dataSource;
	}
}
