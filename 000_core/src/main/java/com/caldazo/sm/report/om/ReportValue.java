package com.caldazo.sm.report.om;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;

/**
 * A report of the report tool: its key and its name (external name).
 */
public class ReportValue implements EntityValue {

	private static final long serialVersionUID = 1L;

	private final ReportKey key;

	private final String extName;

	public ReportValue(ReportKey key, String extName) {
		this.key = key;
		this.extName = extName;
	}

	public EntityKey getEntityKey() {
		return key;
	}

	public String getExtName() {
		return extName;
	}

	/**
	 * A key of kind 1 and id 42 named Traffic shows as "Traffic (1:42)".
	 */
	public String toString() {
		return extName + " (" + key + ")";
	}
}
