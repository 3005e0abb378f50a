package com.caldazo.sm.sqm.shared.component;

import com.caldazo.sm.shared.interfaces.datasource.DataSource;

/**
 * Subscribes KPI subscribers to the KPIs of a data source.
 */
public interface KPISubscriberRegistration {

	void register(DataSource dataSource, KPISubscriber subscriber);
}
