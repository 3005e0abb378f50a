/*
 * Stand-in for the service model server, which is not in this repository: its session
 * (servicemodel/default) answers from the settings servicemodel/default, read at each call:
 * "<model name>.elements" = the names of the elements of the model, separated by commas.
 */
package com.valvalia.sqm.svc.model.server;

import java.rmi.RemoteException;
import java.util.ArrayList;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElement;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

public class ServiceModelSessionRemote extends GenericSessionRemote implements ServiceModelManagementRemote {

	private static final long serialVersionUID = 1L;

	public ServiceModelSessionRemote() throws RemoteException {
		super("servicemodel", "default");
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new ServiceModelSessionLocal(getSessionURN(), this);
		} catch (OMIllegalArgumentException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public ServiceModel getServiceModel(String name) throws RemoteException {
		String elements;
		try {
			URLPropertiesConfiguration conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
					.lookup("servicemodel", "default");
			elements = conf.getProperty(name + ".elements");
		} catch (CTException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		if (elements == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		String[] names = elements.split(",");
		for (int i = 0; i < names.length; i++) {
			list.add(new ServiceElement(names[i].trim()));
		}
		return new ServiceModel(name, list);
	}
}
