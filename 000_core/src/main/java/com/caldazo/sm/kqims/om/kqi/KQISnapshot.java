/*
 * Holds one KQI value as a mutable bean, also passed to handlers as the KQIValue. RPKQIFeeder
 * fills it from a history row and RPKQIRouter sets the model name before handing it on. The array
 * setters store the caller's arrays and the getters return those same arrays, so a change to one
 * shows through the bean.
 */
package com.caldazo.sm.kqims.om.kqi;

import java.io.Serializable;
import java.util.Date;

/**
 * A KQI value as it is published (payload of the KQI events) and stored (one row of the KQI
 * table, keyed by the snapshot key).
 */
public class KQISnapshot implements KQIValue, Serializable {

	private static final long serialVersionUID = 1L;

	private String snapshotKey;
	private String modelName;
	private Integer rollupId;
	private String resourceType;
	private String[] resourceName;
	/**
	 * Resource keys by dimension, index 0 being dimension 1; an entry is null where a dimension
	 * has no resource.
	 */
	private Integer[] resourceId;
	private String gi;
	private Number value;
	/**
	 * Boxed so a weight the row lacks stays null.
	 */
	private Double weight;
	private Float accuracy;
	private Date startTime;
	private Date endTime;
	private Date slmComputeTime;
	private Integer timezone;

	public String getSnapshotKey() {
		return snapshotKey;
	}

	public void setSnapshotKey(String snapshotKey) {
		this.snapshotKey = snapshotKey;
	}

	/** The key of the stored row: the snapshot key. */
	public String getPKUID() {
		// Reads the same field as getSnapshotKey, so setSnapshotKey sets both.
		return snapshotKey;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Integer getRollupId() {
		return rollupId;
	}

	public void setRollupId(Integer rollupId) {
		this.rollupId = rollupId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String[] getResourceName() {
		return resourceName;
	}

	public void setResourceName(String[] resourceName) {
		this.resourceName = resourceName;
	}

	public Integer[] getResourceId() {
		return resourceId;
	}

	public void setResourceId(Integer[] resourceId) {
		this.resourceId = resourceId;
	}

	/** The id of the resource of dimension 1 to 4, null where there is none. */
	private Integer getResId(int dimension) {
		// dimension counts from 1; a null array or one shorter than dimension gives null. Example:
		// with a two-entry array, getResId3 returns null instead of failing.
		return resourceId != null && resourceId.length >= dimension ? resourceId[dimension - 1] : null;
	}

	public Integer getResId1() {
		return getResId(1);
	}

	public Integer getResId2() {
		return getResId(2);
	}

	public Integer getResId3() {
		return getResId(3);
	}

	public Integer getResId4() {
		return getResId(4);
	}

	public String getGI() {
		return gi;
	}

	public void setGI(String gi) {
		this.gi = gi;
	}

	public Number getValue() {
		return value;
	}

	public void setValue(Number value) {
		this.value = value;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(Float accuracy) {
		this.accuracy = accuracy;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getSlmComputeTime() {
		return slmComputeTime;
	}

	public void setSlmComputeTime(Date slmComputeTime) {
		this.slmComputeTime = slmComputeTime;
	}

	public Integer getTimezone() {
		return timezone;
	}

	public void setTimezone(Integer timezone) {
		this.timezone = timezone;
	}
}
