package com.valvalia.sqm.svc.service.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElement;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;
import com.valvalia.sqm.svc.service.spi.Service;
import com.valvalia.sqm.svc.service.spi.ServiceStatus;
import com.valvalia.sqm.svc.service.util.ServiceHelperImpl;

/**
 * The service of an SLA: the elements of its service model, each with the status of the clauses
 * that watch it; the service takes the worst of them.
 */
public class ServiceImpl implements Service, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String modelName;

	private final List elements = new ArrayList();

	private ServiceStatus status;

	public ServiceImpl(Sla sla, ServiceModel model) {
		name = ServiceHelperImpl.makeServiceEntityName(sla.getCustomer(), sla.getName());
		modelName = model.getName();
		List modelElements = model.getServiceElements().getServiceElements();
		for (int i = 0; i < modelElements.size(); i++) {
			// One element per model element, in the model's order. Only the name is taken from the
			// model.
			elements.add(new ServiceElementImpl(((ServiceElement) modelElements.get(i)).getName()));
		}
		// Runs only after every element exists, so the first status covers the whole model. A
		// model with no elements gets the undetermined status -1.
		updateStatus(sla.getClauses());
	}

	public String getName() {
		return name;
	}

	public String getModelName() {
		return modelName;
	}

	/**
	 * Returns the list that updateStatus walks, not a copy.
	 */
	public List getServiceElements() {
		return elements;
	}

	public ServiceStatus getServiceStatus() {
		return status;
	}

	/**
	 * Takes the status of each element from the clauses, and the worst of them.
	 */
	public void updateStatus(List clauses) {
		List statuses = new ArrayList();
		for (int i = 0; i < elements.size(); i++) {
			ServiceElementImpl element = (ServiceElementImpl) elements.get(i);
			element.updateStatus(clauses);
			statuses.add(element.getStatus());
		}
		// Recomputed from the given clauses on every call. No earlier status is carried over.
		status = ServiceStatusImpl.aggregateStatuces(statuses);
	}

	public String toString() {
		return name + " (" + modelName + "): " + status;
	}
}
