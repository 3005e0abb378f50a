package com.caldazo.sm.sqm.kpipublishing;

import com.caldazo.sm.shared.interfaces.datasource.DataSource;

/**
 * The side the KPI suppliers use: the processor that publishes the messages of a data source.
 */
public interface SupplierInterface {

	/**
	 * The processor that publishes to the subscribers registered for that data source.
	 */
	KPIMessageProcessor getKPIMessageProcessor(DataSource dataSource);
}
