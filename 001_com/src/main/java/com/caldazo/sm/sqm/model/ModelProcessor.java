package com.caldazo.sm.sqm.model;

import java.util.Set;

import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;

/**
 * Builds the indicator classes of the KQI models of a data source type.
 */
public interface ModelProcessor {

	/**
	 * @param kqiModels the models (SimpleKqiModelValue)
	 */
	void processModels(DataSourceType dataSourceType, Set kqiModels) throws ModelProvisioningException;
}
