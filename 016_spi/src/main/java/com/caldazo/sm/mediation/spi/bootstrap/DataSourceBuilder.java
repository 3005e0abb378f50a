/*
 * Creates a data source from the shared mediation components passed in.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.MediationComponents;

public interface DataSourceBuilder {
	DataSource buildDataSource(MediationComponents components);
}
