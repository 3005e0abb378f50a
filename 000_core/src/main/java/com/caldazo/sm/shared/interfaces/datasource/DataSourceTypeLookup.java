package com.caldazo.sm.shared.interfaces.datasource;

import java.util.Set;

/**
 * The data source types of this process.
 */
public interface DataSourceTypeLookup {

	/**
	 * Every data source type known to this process, as a set.
	 */
	Set<DataSourceType> getDataSourceTypes();
}
