package com.caldazo.sm.drilldown.dom.query;

import com.caldazo.service.spi.transfer.QueryValue;

/**
 * Query of the KQI drill-down session: the values that a value (its snapshot key) was computed
 * from, or, in recursion mode, its whole drill-down tree.
 */
public class QueryForConstituentKeys implements QueryValue {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_TYPE = "QueryForConstituentKeys";

	private Object parentSnapshotKey;

	/**
	 * False by default, which gives only the direct constituents of the parent key. True gives the
	 * whole tree below it.
	 */
	private boolean recursionMode;

	public Object getParentSnapshotKey() {
		return parentSnapshotKey;
	}

	public void setParentSnapshotKey(Object parentSnapshotKey) {
		this.parentSnapshotKey = parentSnapshotKey;
	}

	public boolean isRecursionMode() {
		return recursionMode;
	}

	public void setRecursionMode(boolean recursionMode) {
		this.recursionMode = recursionMode;
	}
}
