package com.valvalia.sqm.svc.model.service.spi.transfer;

import java.io.Serializable;
import java.util.List;

/**
 * A model of a service: its name and its elements.
 */
public class ServiceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final List serviceElements;

	public ServiceModel(String name, List serviceElements) {
		this.name = name;
		this.serviceElements = serviceElements;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the ServiceElements
	 */
	public List getServiceElements() {
		return serviceElements;
	}
}
