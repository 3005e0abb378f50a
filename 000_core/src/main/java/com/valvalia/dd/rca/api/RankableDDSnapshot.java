package com.valvalia.dd.rca.api;

import com.valvalia.rca.spi.rank.Rankable;

/**
 * A KQI value (its snapshot key and its model) whose drill-down tree is diagnosed.
 */
public class RankableDDSnapshot implements Rankable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key of the snapshot holding the diagnosed KQI value; with the model name it identifies that
	 * value.
	 */
	private final String snapshotID;

	private final String modelName;

	public RankableDDSnapshot(String snapshotID, String modelName) {
		this.snapshotID = snapshotID;
		this.modelName = modelName;
	}

	public String getSnapshotID() {
		return snapshotID;
	}

	public String getModelName() {
		return modelName;
	}
}
