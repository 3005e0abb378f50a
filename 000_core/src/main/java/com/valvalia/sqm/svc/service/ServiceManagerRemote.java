package com.valvalia.sqm.svc.service;

import java.rmi.RemoteException;
import java.util.List;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.valvalia.sqm.svc.service.server.ServiceManagerImpl;
import com.valvalia.sqm.svc.service.spi.Service;
import com.valvalia.sqm.svc.service.spi.ServiceStatus;
import com.valvalia.sqm.svc.service.spi.session.ServiceManagementRemote;

/**
 * The service manager session (service.management/default) over the ServiceManagerImpl of the
 * process. The service manager needs the service model server (session servicemodel); while that
 * can't be reached, the calls fail and the next call tries again. Once made, it is started
 * (listening to the channels sla.management and servicemodel) and shut down with the JVM.
 */
public class ServiceManagerRemote extends GenericSessionRemote implements ServiceManagementRemote {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is not serialized; a deserialized copy starts at null and gets its manager
	 * on first use.
	 */
	private transient ServiceManagerImpl manager;

	public ServiceManagerRemote() throws RemoteException {
		super("service.management", "default");
		// A failed first attempt is only logged, so construction succeeds; each later call tries
		// again through manager().
		try {
			manager();
		} catch (RemoteException e) {
			getLogger(this).warn(e.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent first calls init and start only one manager and add only one
	 * shutdown hook.
	 */
	private synchronized ServiceManagerImpl manager() throws RemoteException {
		if (manager == null) {
			ServiceManagerImpl m = ServiceManagerImpl.getInstance();
			if (m == null) {
				throw new RemoteException("The service manager has no service model server (servicemodel)");
			}
			m.init();
			m.start();
			// Set only after init and start succeed; if either throws, the next call starts over.
			manager = m;
			// Added once, when the field is first set; the field is never reset here, so the hook
			// always finds a manager.
			Runtime.getRuntime().addShutdownHook(new Thread("shutdown-servicemanager") {
				public void run() {
					manager.shutdown();
				}
			});
		}
		return manager;
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new ServiceManagerLocal(getSessionURN(), this);
		} catch (OMIllegalArgumentException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public List getServices() throws RemoteException {
		return manager().getServices();
	}

	public Service getServiceByName(String serviceName) throws RemoteException {
		return manager().getServiceByName(serviceName);
	}

	public List getServicesByModelName(String modelName) throws RemoteException {
		return manager().getServicesByModelName(modelName);
	}

	public ServiceStatus getServiceStatusByName(String serviceName) throws RemoteException {
		return manager().getServiceStatusByName(serviceName);
	}

	public ServiceStatus getServiceStatusByModelName(String modelName) throws RemoteException {
		return manager().getServiceStatusByModelName(modelName);
	}

	public ServiceStatus getServiceStatusByElementName(String serviceName, String elementName) throws RemoteException {
		return manager().getServiceStatusByElementName(serviceName, elementName);
	}
}
