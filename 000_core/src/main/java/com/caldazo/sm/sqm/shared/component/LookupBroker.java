package com.caldazo.sm.sqm.shared.component;

import com.caldazo.sm.shared.interfaces.datasource.DataSourceTypeLookup;

/**
 * Gives the lookups of the adapter framework.
 */
public interface LookupBroker {

	DataSourceTypeLookup getDataSourceTypeLookup();
}
