package com.valvalia.sqm.svc.model.service.spi.transfer;

import java.io.Serializable;
import java.util.List;

/**
 * An element of a service model; the clauses of an SLA whose source is its name watch it. Its
 * filters name the KQI models the clauses of the element are made from.
 */
public class ServiceElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final ServiceElementFilters serviceElementFilters;

	public ServiceElement(String name, List filters) {
		this.name = name;
		// The filter list is wrapped, not copied, so later changes to it show through the filters.
		this.serviceElementFilters = new ServiceElementFilters(filters);
	}

	public String getName() {
		return name;
	}

	public ServiceElementFilters getServiceElementFilters() {
		return serviceElementFilters;
	}
}
