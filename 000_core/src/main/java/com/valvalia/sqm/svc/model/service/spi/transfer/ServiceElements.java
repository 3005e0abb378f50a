/*
 * Copies the given list into its own ArrayList when built, so later changes to the caller's list
 * don't show here; a null list fails in the constructor.
 */
package com.valvalia.sqm.svc.model.service.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The elements of a service model.
 */
public class ServiceElements implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ArrayList<ServiceElement> serviceElements;

	public ServiceElements(List serviceElements) {
		this.serviceElements = new ArrayList<ServiceElement>(serviceElements);
	}

	public ArrayList<ServiceElement> getServiceElements() {
		return serviceElements;
	}
}
