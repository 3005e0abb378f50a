/*
 * Stand-in for the service model server, which is not in this repository: its session
 * (servicemodel/default) answers from the settings servicemodel/default, read at each call:
 * "<model name>.elements" = the names of the elements of the model, separated by commas;
 * "<model name>.category" = the category the model is listed under; "<model name>.<element>.filters"
 * = the KQI model filters of the element, separated by commas, each "name:<KQI model name>" or
 * "regex:<pattern>".
 */
package com.valvalia.sqm.svc.model.server;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElement;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElementFilter;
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

	private URLPropertiesConfiguration settings() throws RemoteException {
		try {
			return (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("servicemodel", "default");
		} catch (CTException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public ServiceModel getServiceModel(String name) throws RemoteException {
		URLPropertiesConfiguration conf = settings();
		String elements = conf.getProperty(name + ".elements");
		if (elements == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		String[] names = elements.split(",");
		for (int i = 0; i < names.length; i++) {
			String element = names[i].trim();
			ArrayList filters = new ArrayList();
			String[] specs = conf.getProperty(name + "." + element + ".filters", "").split(",");
			for (int j = 0; j < specs.length; j++) {
				String spec = specs[j].trim();
				if (spec.startsWith("name:")) {
					filters.add(new ServiceElementFilter(ServiceElementFilter.NAME, spec.substring(5).trim()));
				} else if (spec.startsWith("regex:")) {
					filters.add(new ServiceElementFilter(ServiceElementFilter.REGEX, spec.substring(6).trim()));
				}
			}
			list.add(new ServiceElement(element, filters));
		}
		return new ServiceModel(name, conf.getProperty(name + ".category"), list);
	}

	public String[] getServiceModelNames() throws RemoteException {
		TreeSet<String> names = new TreeSet<String>();
		Iterator keys = settings().getProperties().keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.endsWith(".elements")) {
				names.add(key.substring(0, key.length() - ".elements".length()));
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
