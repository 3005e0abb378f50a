package com.caldazo.gui.application.dv.composite.spi;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.application.spi.CTDetailViewService;
import com.caldazo.gui.application.spi.CTServiceManager;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUIException;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The Composite service is a container for delegated services
 * it accepts a list of service IDs, loads the required services and calls them.
 *
 */
public abstract class CTCompositeService implements CTDetailViewService {

	/**
	 * Service IDs in the order first read from the resource; duplicates are skipped, so each
	 * service runs once per call.
	 */
	private List services = new ArrayList();
	private static final String COMPOSITE_LIST = "composite.list";
	private static final String COMPOSITE_SERVICE = ".composite.service";

	private CTLogger log = CTToolkit.getLogger();

	/**
	 * Default constructor
	 */
	public CTCompositeService() {

		// load services from resource file
		String resource = getMetaDataLocation();

		// load list of services
		CTUILocalResource local = CTResourceHelper.loadLocalResource(resource);
		// The value is split on whitespace, so "a b a" gives the node ids a, b, a.
		String names = local.loadString(COMPOSITE_LIST);

		StringTokenizer st = new StringTokenizer(names);

		while (st.hasMoreTokens()) {
			String nodeid = st.nextToken();

			// load associated node service
			String service = nodeid + COMPOSITE_SERVICE;
			// A node id with no matching ".composite.service" entry yields null and is skipped
			// below.
			service = local.loadString(service);

			// add service to list
			if (service != null && !services.contains(service)) {
				services.add(service);
			}
		}

	}

	/**
	 * @return String the path to the resource bundle
	 */
	public abstract String getMetaDataLocation();

	/**
	 * Calls each listed service in order with the same context and gathers their results under
	 * their service IDs. Services the manager cannot resolve are left out without error.
	 */
	public CTDetailViewInfo getDetailViewInfo(Object context)
			throws CTUIException {

		Iterator values = services.iterator();

		CTCompositeServiceInfo info = new CTCompositeServiceInfo();

		// The start time is taken once, so each benchmark line is the time elapsed since the first
		// service began, not the time of that one service.
		long start = System.currentTimeMillis();

		while (values.hasNext()) {

			String service = (String) values.next();

			CTServiceManager mgr = CTServiceManager.getInstance();
			CTDetailViewService srv = (CTDetailViewService) mgr
					.getService(service);

			if (srv != null) {

				if (log.isDebug4On()) {
					log.debug2("composite: invoking service:" + service);
				}

				// invoke service
				info.addServiceInfo(service, srv.getDetailViewInfo(context));

				if (log.isDebug4On()) {
					long stop = System.currentTimeMillis();
					log.debug2("composite: service benchmark:" + (stop - start)
							+ " ms");
				}
			}
		}

		return info;
	}

	/**
	 * The composite reports no timeout of its own.
	 */
	public long getTimeOut() {
		return 0;
	}

}
