/*
 * Extends the data source builder with a type name and a context string.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

public interface AdapterInstantiationHelper extends DataSourceBuilder {
	String getDataSourceType();
	String getContextInfo();
}
