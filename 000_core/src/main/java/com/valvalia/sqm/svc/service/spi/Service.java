package com.valvalia.sqm.svc.service.spi;

import java.util.List;

/**
 * A service: an SLA seen through the model of the service it is about.
 */
public interface Service {

	/**
	 * @return the service entity name (see ServiceHelperImpl)
	 */
	String getName();

	/**
	 * Name of the model of the service the SLA is about.
	 */
	String getModelName();

	/**
	 * @return the elements (ServiceElementImpl)
	 */
	List getServiceElements();

	ServiceStatus getServiceStatus();
}
