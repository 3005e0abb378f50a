package com.valvalia.sqm.svc.model.service.spi.transfer;

import java.io.Serializable;
import java.util.List;

/**
 * A model of a service: its name, the category it is listed under and its elements.
 */
public class ServiceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String category;

	private final ServiceElements serviceElements;

	/**
	 * @param serviceElements the ServiceElements
	 */
	public ServiceModel(String name, String category, List serviceElements) {
		this.name = name;
		this.category = category;
		// The element list is copied, but the filter lists of the elements are still the ones
		// given to them.
		this.serviceElements = new ServiceElements(serviceElements);
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the name of the category of the model, or null
	 */
	public String getCategory() {
		return category;
	}

	public ServiceElements getServiceElements() {
		return serviceElements;
	}

	public String toString() {
		return name;
	}
}
