/*
 * Holds a data source type name and hands data source construction to a DataSourceBuilder. Which
 * builder is used depends on the constructor: a default push builder, a builder passed in, or a
 * reflective builder over a given class. buildDataSource simply forwards to that builder, and the
 * context info here is always null.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.MediationComponents;

public class GenericAdapterInstantiationHelper implements AdapterInstantiationHelper {
	private final String dataSourceType;
	protected final DataSourceBuilder builder;

	public GenericAdapterInstantiationHelper(String dataSourceType) {
		this.dataSourceType = dataSourceType;
		// Only this constructor rejects a null type; the other two accept one.
		if (this.dataSourceType == null)
			throw new IllegalStateException("No data source type");
		
		this.builder = new PushDataSourceBuilder();
	}
	
	public GenericAdapterInstantiationHelper(String dataSourceType, DataSourceBuilder builder) {
		this.dataSourceType = dataSourceType;		
		this.builder = builder;
	}
	
	public GenericAdapterInstantiationHelper(String dataSourceType, Class dataSorceClass) {
		this(dataSourceType, new ReflectiveDataSourceBuilder(dataSorceClass));
	}
	
	public String getDataSourceType() {
		return dataSourceType;
	}

	public String getContextInfo() {
		return null;
	}
	
	public DataSource buildDataSource(MediationComponents components) {
		return builder.buildDataSource(components);
	}

	public DataSourceBuilder getDataSourceBuilder() {
		return builder;
	}
}
