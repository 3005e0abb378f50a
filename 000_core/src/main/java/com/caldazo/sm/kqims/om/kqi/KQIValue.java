package com.caldazo.sm.kqims.om.kqi;

import java.util.Date;

import com.caldazo.om.common.EntityValue;

/**
 * The value of one KQI for one interval: model, rollup level, resources (names and ids, one per
 * dimension), the value with its weight and accuracy, and when it was computed.
 */
public interface KQIValue extends EntityValue {

	String getSnapshotKey();

	String getModelName();

	Integer getRollupId();

	String getResourceType();

	/**
	 * One name per dimension, in the same order as the ids of getResourceId.
	 */
	String[] getResourceName();

	Integer[] getResourceId();

	String getGI();

	Number getValue();

	Double getWeight();

	Float getAccuracy();

	Date getStartTime();

	Date getEndTime();

	Date getSlmComputeTime();

	Integer getTimezone();
}
