/*
 * A bean holding one drill-down record: key, rollup id, timezone, value, weight, snapshot keys,
 * resources, calculation time, model name, indicator type and batch. The key and indicator type
 * are fixed by the constructor, and the other fields are set through setters. The resource getters
 * cover up to four positions and return null for any position past the array's end. The start and
 * end times are read from the batch's time interval, so setBatch must be called before them.
 * Accuracy is always 100.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.sqm.batch.BatchData;

import java.util.Date;

public class RollupDrilldownSnapshot {


	private final String pkuid;
	private int rollupId;
	private Integer tz;
	private Double value;
	private Double weight;

	private String snapshotKey;
	private String parentSnapshotKey;

	/**
	 * Must be set before any getResId or getResName call; those calls read it without a null
	 * check.
	 */
	private Resource[] resource;
	private Date calculationTime;

	private String modelName;
	private Integer indicatorType;
	private BatchData batch;

	public RollupDrilldownSnapshot(String pkuid, Integer indicatorType) {
		this.pkuid = pkuid;
		this.indicatorType = indicatorType;
	}

	public String getPKUID() {
		return pkuid;
	}


	public String getParent_SnapshotKey() {
		return parentSnapshotKey;
	}

	public void setParent_SnapshotKey(String s) {
		parentSnapshotKey = s;
	}

	public String getSnapshotKey() {
		return snapshotKey;
	}

	public void setSnapshotKey(String snapshotKey) {
		this.snapshotKey = snapshotKey;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
	public Double getWeight() {
        return weight;
	}

    public void setWeight(Double weight) {
        this.weight = weight;
    }

	public void setResource(Resource[] r) {
		resource = r;
	}

    public Integer getResId1() {
        // Position 0 is read without a length check, so an empty array throws here.
        return resource[0].getResourceOMKey();
    }

    public Integer getResId2() {
        // With two resources, getResId2 returns the second key and getResId3 and getResId4 return
        // null; the getResName methods follow the same rule.
        if (resource.length>=2) {
            return resource[1].getResourceOMKey();
        } else return null;
    }

    public Integer getResId3() {
        if (resource.length>=3) {
            return resource[2].getResourceOMKey();
        } else return null;
    }

    public Integer getResId4() {
        if (resource.length>=4) {
            return resource[3].getResourceOMKey();
        } else return null;
    }

    public String getResName1() {
        return resource[0].getName();
    }

    public String getResName2() {
        if (resource.length>=2) {
            return resource[1].getName();
        } else return null;
    }

    public String getResName3() {
        if (resource.length>=3) {
            return resource[2].getName();
        } else return null;
    }

    public String getResName4() {
        if (resource.length>=4) {
            return resource[3].getName();
        } else return null;
    }

	/**
	 * Boxes a primitive, so it is never null and is 0 until setRollupId is called.
	 */
	public Integer getRollupId() {
		return rollupId;
	}

	public void setRollupId(int id) {
		rollupId = id;
	}

	/**
	 * Null until setTimeZone is called.
	 */
	public Integer getTimeZone() {
		return tz;
	}

	public void setTimeZone(Integer tz) {
		this.tz = tz;
	}

	public Float getAccuracy() {
		// A fixed 100, whatever the value or source.
		return 100f;
	}

	public Date getCalculationTime() {
		return calculationTime;
	}

	public void setCalculationTime(Date time) {
		calculationTime = time;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Integer getIndicatorType() {
		return indicatorType;
	}
	public void setBatch(BatchData bd) {
		batch = bd;
	}

	public Date getStartTime() {
		// Needs setBatch to have been called; otherwise it throws, as getEndTime does.
		return batch.getTimeInterval().getStart();
	}

	public Date getEndTime() {
		return batch.getTimeInterval().getEnd();
	}
}
