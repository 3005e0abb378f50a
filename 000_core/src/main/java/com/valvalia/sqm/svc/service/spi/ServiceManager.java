/*
 * Declares the service manager queries by service name, model name, template name and element
 * name, each returning services or a status, plus the SLA behind a service, the only call that
 * declares checked exceptions.
 */
package com.valvalia.sqm.svc.service.spi;

import java.rmi.RemoteException;
import java.util.List;

import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.valvalia.sqm.svc.service.ServiceManagementException;

/**
 * The services of the monitored SLAs and their status.
 */
public interface ServiceManager {

	List getServices();

	Service getServiceByName(String serviceName);

	List getServiceByNames(List serviceNames);

	List getServicesByModelName(String modelName);

	List getServicesByTemplateName(String templateName);

	ServiceStatus getServiceStatusByName(String serviceName);

	ServiceStatus getServiceStatusByModelName(String modelName);

	ServiceStatus getServiceStatusByTemplateName(String templateName);

	ServiceStatus getServiceStatusByElementName(String serviceName, String elementName);

	Sla getSlaByServiceName(String serviceName) throws RemoteException, ServiceManagementException;
}
