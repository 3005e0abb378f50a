package com.caldazo.sm.sqm.data;

/**
 * Knows the publisher contexts of the data source: the contexts that KPI classes may read.
 */
public interface PublisherContextAnalyzer {

	/**
	 * @param context a context name in upper case
	 */
	boolean checkContext(String context);
}
