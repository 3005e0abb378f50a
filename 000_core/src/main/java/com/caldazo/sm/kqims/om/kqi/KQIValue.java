package com.caldazo.sm.kqims.om.kqi;

import java.util.Date;

import com.caldazo.om.common.EntityValue;

/**
 * A KQI value: the value of a KQI model on resources over an interval.
 */
public interface KQIValue extends EntityValue {

	String getModelName();

	String getResourceType();

	String[] getResourceName();

	Date getStartTime();

	Date getEndTime();

	Number getValue();

	Double getWeight();

	Float getAccuracy();

	String getGI();

	String getSnapshotKey();

	Integer getTimezone();
}
