package com.caldazo.sm.shared.interfaces.datasource;

/**
 * One data source (a partition of the data of a data source type).
 */
public interface DataSource {
}
