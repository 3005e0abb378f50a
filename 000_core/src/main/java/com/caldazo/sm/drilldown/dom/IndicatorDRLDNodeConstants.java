package com.caldazo.sm.drilldown.dom;

/**
 * Indicator types of a drill-down value.
 */
public interface IndicatorDRLDNodeConstants {

	/** A value of a KQI or an input value. */
	Integer SIMPLE_INDICATOR = Integer.valueOf(0);

	/** A value aggregated over resources. */
	Integer RESOURCE_AGGREGATE = Integer.valueOf(2);
}
