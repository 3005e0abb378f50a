package com.valvalia.sqm.svc.model.service.spi.transfer;

import java.io.Serializable;

/**
 * An element of a service model; the clauses of an SLA whose source is its name watch it.
 */
public class ServiceElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public ServiceElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
