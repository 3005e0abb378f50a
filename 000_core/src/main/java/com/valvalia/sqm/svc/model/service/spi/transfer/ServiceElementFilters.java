/*
 * Holds the list given to the constructor as is, without copying it or checking the type of its
 * elements, and hands that same list back through the getter.
 */
package com.valvalia.sqm.svc.model.service.spi.transfer;

import java.io.Serializable;
import java.util.List;

/**
 * The filters of a service element.
 */
public class ServiceElementFilters implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<ServiceElementFilter> serviceElementFilters;

	public ServiceElementFilters(List filters) {
		this.serviceElementFilters = filters;
	}

	public List<ServiceElementFilter> getServiceElementFilters() {
		return serviceElementFilters;
	}
}
