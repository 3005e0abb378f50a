package com.caldazo.slm.sla.common.spi.util.kqiaggregation;

/**
 * A kind of aggregation (function or window) that adaptive rules name by its id.
 */
public interface Module {

	/**
	 * The managers' resolveHandle finds a module by this id.
	 */
	public int getId();

	public String getName();
}
