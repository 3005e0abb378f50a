package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.Serializable;

/**
 * A version of an SLA. Only what the SLA state and alarm notifications read is here so far.
 */
public abstract class Sla implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract String getName();

	public abstract String getCustomer();

	public abstract long getId();

	/**
	 * @return the name of the service the SLA is about
	 */
	public abstract String getServiceName();
}
