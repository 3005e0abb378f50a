package com.ibm.sa.sqm.slo.service.spi.event;

import java.io.Serializable;

/**
 * The SLOs of a data source type have changed.
 */
public class SLOChangeEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the notice names no type, meaning SLOs without a data source type.
	 */
	private final String dataSourceType;

	public SLOChangeEvent(String dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	public String getDataSourceType() {
		return dataSourceType;
	}
}
