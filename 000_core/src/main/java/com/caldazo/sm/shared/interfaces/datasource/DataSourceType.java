package com.caldazo.sm.shared.interfaces.datasource;

/**
 * A type of data source; the indicator classes of a type are loaded and computed together.
 */
public interface DataSourceType {

	/**
	 * The name of this data source type.
	 */
	String getName();
}
