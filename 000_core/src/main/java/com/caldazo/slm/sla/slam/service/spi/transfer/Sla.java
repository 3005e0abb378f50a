package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.Serializable;

/**
 * A version of an SLA. Only what the SLA state notifications read is here so far.
 */
public abstract class Sla implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract String getName();

	public abstract String getCustomer();
}
