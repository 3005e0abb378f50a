/*
 * Holds one drill-down value as a map from attribute name to value, filled through set and read
 * through typed getters. The map tells apart an attribute never set from one set to null: presence
 * is checked with containsKey, so a getter returns null only for an attribute populated with null
 * and throws OMIllegalStateException for one never set.
 */
package com.caldazo.sm.drilldown.dom;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

/**
 * A value of a drill-down tree: the value, the value it went into (parent snapshot key) and how it
 * was computed. An attribute may be populated with null; reading one that was not populated fails.
 */
public class IndicatorDRLDNodeValue implements EntityValue {

	private static final long serialVersionUID = 1L;

	/**
	 * The names isPopulated accepts; set stores any name without checking it against this list.
	 */
	private static final List<String> ATTRIBUTES = Arrays.asList(new String[] { "SNAPSHOTKEY", "PARENT_SNAPSHOTKEY",
			"MODELNAME", "RESOURCENAMES", "ROLLUPID", "VALUE", "WEIGHT", "ACCURACY", "CALCULATIONTIME", "STARTTIME",
			"ENDTIME", "TIMEZONE", "INDICATORTYPE" });

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * @throws OMIllegalArgumentException for an attribute that a drill-down value doesn't have
	 */
	public boolean isPopulated(String attribute) throws OMIllegalArgumentException {
		if (!ATTRIBUTES.contains(attribute)) {
			throw new OMIllegalArgumentException("No drill-down attribute " + attribute);
		}
		return values.containsKey(attribute);
	}

	/**
	 * Example: after set("VALUE", null), get("VALUE") returns null; before any set of "VALUE" it
	 * throws.
	 */
	private Object get(String attribute) throws OMIllegalStateException {
		if (!values.containsKey(attribute)) {
			throw new OMIllegalStateException("Drill-down attribute not populated: " + attribute);
		}
		return values.get(attribute);
	}

	/**
	 * @param attribute one of the attribute names (SNAPSHOTKEY, MODELNAME...)
	 */
	public void set(String attribute, Object value) {
		// Setting an attribute again replaces its earlier value. The getters cast on read, so a
		// value stored with another type than its getter returns fails there with a
		// ClassCastException.
		values.put(attribute, value);
	}

	public Object getSnapshotKey() throws OMIllegalStateException {
		return get("SNAPSHOTKEY");
	}

	public Object getParent_SnapshotKey() throws OMIllegalStateException {
		return get("PARENT_SNAPSHOTKEY");
	}

	public String getModelName() throws OMIllegalStateException {
		return (String) get("MODELNAME");
	}

	public String[] getResourceNames() throws OMIllegalStateException {
		return (String[]) get("RESOURCENAMES");
	}

	public Integer getRollupid() throws OMIllegalStateException {
		return (Integer) get("ROLLUPID");
	}

	public Number getValue() throws OMIllegalStateException {
		return (Number) get("VALUE");
	}

	public Number getWeight() throws OMIllegalStateException {
		return (Number) get("WEIGHT");
	}

	public Float getAccuracy() throws OMIllegalStateException {
		return (Float) get("ACCURACY");
	}

	public Date getCalculationTime() throws OMIllegalStateException {
		return (Date) get("CALCULATIONTIME");
	}

	public Date getStartTime() throws OMIllegalStateException {
		return (Date) get("STARTTIME");
	}

	public Date getEndTime() throws OMIllegalStateException {
		return (Date) get("ENDTIME");
	}

	public Integer getTimezone() throws OMIllegalStateException {
		return (Integer) get("TIMEZONE");
	}

	public Integer getIndicatorType() throws OMIllegalStateException {
		return (Integer) get("INDICATORTYPE");
	}

	/**
	 * Shows only the populated attributes, in the map's order, which is unspecified.
	 */
	public String toString() {
		return values.toString();
	}
}
