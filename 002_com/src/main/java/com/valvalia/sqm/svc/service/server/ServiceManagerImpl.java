/*
 * Builds and caches Service objects by pairing each monitored SLA from the SLA manager with the
 * service model of the same service name, and answers name, model and status queries from that
 * cache. getServices clears and rebuilds both maps from every SLA in the monitored lifecycle
 * scope, while getServiceByName rebuilds a single entry. Status queries read the cached service,
 * then refresh its status from the clauses of a freshly fetched SLA. Two inner listeners, created
 * in init and registered in start, call getServices when SLA lifecycle or service model events
 * arrive, so rebuilds also run on event threads. Every method that reads or writes the maps
 * directly is synchronized on the single instance.
 */
package com.valvalia.sqm.svc.service.server;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.event.SessionEventRegistrar;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.common.spi.transfer.filter.FilterItem;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.SlaManager;
import com.caldazo.slm.sla.slam.service.spi.event.SlaEvent;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.LifecycleScope;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.valvalia.sqm.svc.model.ServiceModelManagementException;
import com.valvalia.sqm.svc.model.service.spi.session.ServiceModelManagementLocal;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;
import com.valvalia.sqm.svc.service.ServiceManagementException;
import com.valvalia.sqm.svc.service.spi.Service;
import com.valvalia.sqm.svc.service.spi.ServiceManager;
import com.valvalia.sqm.svc.service.spi.ServiceStatus;
import com.valvalia.sqm.svc.service.transfer.ServiceElementImpl;
import com.valvalia.sqm.svc.service.transfer.ServiceImpl;
import com.valvalia.sqm.svc.service.transfer.ServiceStatusImpl;
import com.valvalia.sqm.svc.service.util.ServiceHelperImpl;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The implementation of ServiceManager interface.
 *
 */

public final class ServiceManagerImpl implements ServiceManager  {
    /**
     * Declared before instance, so it is already set when the constructor and getInstance log
     * during class initialization.
     */
    private static final CTLogger LOGGER = 
	LoggingManager.getLogger(ServiceManagerImpl.class);

    /** the singleton instance of the service manager */
    private static ServiceManagerImpl instance = getInstance();

    /**
     * Both listeners stay null until init runs, and start and shutdown dereference them, so init
     * must be called first.
     */
    private SlaLifeCycleEventListener slaLifecycleEventListener = null;
    private ServiceModelEventListener  serviceModelEventListener = null;
    private SlaManager slaManager = null;
    /**
     * Session used by buildService for model lookups; it is replaced by connectToServiceOM
     * whenever it is null or fails its ping.
     */
    private ServiceModelManagementLocal vsmManager = null;
    /**
     * Maps service name to ServiceImpl; getServices replaces it wholesale, and getServiceByName
     * adds or overwrites single entries.
     */
    private HashMap services = new HashMap();
    /**
     * Maps model name to ServiceModel; buildService writes it and getServices resets it.
     */
    private HashMap serivemodels = new HashMap();
	
    //the iterator batch size
    private static final int ITERATOR_DEFAULT_SIZE = 1000;

	/**
	 * Shared filter with null customer and SLA name criteria, built once and reused by every
	 * getServices call.
	 */
	private static final SlaFilter MONITORED_SLAS_FILTER = makeMonitoredSlaFilter();

    //constructor is private, use getInstance() to instantiate
    private ServiceManagerImpl() throws RemoteException, ServiceManagementException {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("Constructing ServiceManagerImpl instance...");
	}

	slaManager = SlaManager.getInstance();
	// A lookup failure here surfaces as RemoteException, which getInstance catches so that
	// instance stays null.
	connectToServiceOM();
    }
	
    //get a singleton instance
    public static ServiceManagerImpl getInstance() {
	// While instance is null, each call tries the construction again; after a failure this method
	// returns null.
	if ( instance == null ) {
		    try {
			instance = new ServiceManagerImpl();
		    }
		    catch ( RemoteException e ) {
			instance = null;
			LOGGER.error(e);
		    }
		    catch (ServiceManagementException sme) {
			instance = null;
			LOGGER.error(sme);
		    }
	}
	return instance;
    }
	
    public void init() { 
	//listeners are created here and registered in start()
	slaLifecycleEventListener = new SlaLifeCycleEventListener();
	serviceModelEventListener = new ServiceModelEventListener();
    }

    /**
     * The SLA listener registers first; if it throws OMException, the service model listener is
     * never registered, and the failure is logged only at debug level 4.
     */
    public void start() {
	try {
	    slaLifecycleEventListener.register();
	    serviceModelEventListener.register();
	} catch (OMException e) {
	    if (LOGGER.isDebug4On()) {
		LOGGER.debug4(e);
	    }
	}
    }

    /**
     * Unregistration has the same order, so an OMException from the first listener leaves the
     * second one registered.
     */
    public void shutdown() {
	try {
	    slaLifecycleEventListener.unregister();
	    serviceModelEventListener.unregister();
	} catch (OMException e) {
	    if (LOGGER.isDebug4On()) {
		LOGGER.debug4(e);
	    }
	}
    }
	
    /**
     * @see ServiceManager#getServices().
     */
    public synchronized List getServices() {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getServices");
	}

	// Both maps are replaced before the fetch, so a failed fetch leaves an empty cache and this
	// method returns an empty list.
	services = new HashMap();
	serivemodels = new HashMap();

		List slas = new ArrayList();
		try {
			// On failure, slas keeps the empty list, so the loop below does nothing.
			slas = getSlas(MONITORED_SLAS_FILTER);
		} catch (RemoteException e) {
			LOGGER.error(e);
		} catch (ServiceManagementException e) {
			LOGGER.error(e);
		}
	for ( int i = 0; i < slas.size(); i ++ ) {
		Sla thisSla = (Sla)slas.get(i);
		try {
		    	// buildService stores the service itself, so the return value is not needed. A
		    	// failure on one SLA is logged and the remaining SLAs are still built. When two
		    	// SLAs share a service name, the later one overwrites the earlier.
		    	buildService(thisSla);
		} catch (RemoteException e) {
		    	LOGGER.error(e);
		} catch (ServiceManagementException e) {
		    	LOGGER.error(e);
		}
	}
	return toList(services);
    }

    /**
     * @see ServiceManager#getServiceByName().
     */
    public synchronized Service getServiceByName(String serviceName) {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getServiceByName");
	}
	
	if (serviceName == null) {
	    throw new IllegalArgumentException("serviceName should not be null");
	}

		Sla sla = null;
		try {
			// Lookup errors are logged, and sla stays null, which sends control to the cached
			// fallback below.
			sla = getSlaByServiceName(serviceName);
		} catch (RemoteException e) {
			LOGGER.error(e);
		} catch (ServiceManagementException e) {
			LOGGER.error(e);
		}

	if (sla != null) {
	    ServiceImpl service = null;
	    try {
		service = (ServiceImpl)buildService(sla);
	    } catch (RemoteException e) {
		LOGGER.error(e);
	    } catch (ServiceManagementException e) {
		LOGGER.error(e);
	    }

	    if (service != null) {
		services.put(service.getName(), service);
	    }
			
	    // This returns null when the SLA exists but no model matched, even if the cache holds an
	    // entry; only the no-SLA case falls back to the cache.
	    return service;
	} else  {
	    if (LOGGER.isDebug1On()) {
		LOGGER.debug1("ServiceManagerImpl: getServiceByName");
		LOGGER.debug1("Failed to refresh the service instance: " + serviceName + ", returning an older instance...");
	    }
	    // The cache may also hold nothing for this name, in which case null is returned.
	    return ((Service)services.get(serviceName));
	}
    }
	
    /**
     * @see ServiceManager#getServiceByNames().
     */
    public List getServiceByNames(List serviceNames) {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getServiceByNames");
	}

	if (serviceNames == null) {
	    throw new IllegalArgumentException("serviceNames should not be null");
	}

	List results = new ArrayList();
	// Each name is refreshed through getServiceByName, which takes and releases the lock once per
	// name. Names that yield null are dropped, and the result follows input order.
	for ( int i = 0; i < serviceNames.size(); i ++ ) {
	    String serviceName = (String) serviceNames.get(i);
	    Service service = getServiceByName(serviceName);
	    if (service != null) {
		results.add(service);
	    }
	}

	return results;
    }

    /**
     * @see ServiceManager#getServicesByModelName().
     */
    public synchronized List getServicesByModelName(String modelName) {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getServicesByModelName");
	}

	if (modelName == null) {
	    throw new IllegalArgumentException("modelName should not be null");
	}

	// Candidates come only from the cache, so a service that neither getServices nor
	// getServiceByName has loaded is not found here.
	List serviceList = toList(services);
	ArrayList serviceNames = new ArrayList();
	for ( int i = 0; i < serviceList.size(); i ++ ) {
			ServiceImpl s = (ServiceImpl)serviceList.get(i);
	    if (s.getModelName().equals(modelName)) {
		serviceNames.add(s.getName());
	    }
	}
	
	// Each match is fetched again; the lock is already held, and Java monitors are reentrant, so
	// the nested synchronized calls do not block.
	return getServiceByNames(serviceNames);
    }
	
	/*
	 * @see ServiceManager#getServicesByTemplateName().
	 */
	public List getServicesByTemplateName(String templateName) {
		if (LOGGER.isDebug1On()) {
			LOGGER.debug1("ServiceManagerImpl: getServicesByTemplateName");
		}
		if (templateName == null) {
				throw new IllegalArgumentException("templateName should not be null");
		}
		return new ArrayList();
	}

    /**
     * @see ServiceManager#getServiceStatusByName().
     */
    public synchronized ServiceStatus getServiceStatusByName(String serviceName) {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getServiceStatusByName");
	}

	if (serviceName == null) {
	    throw new IllegalArgumentException("serviceName cannot be null");
	}
		
	// Only the cache is consulted, so the service must already have been loaded by getServices or
	// getServiceByName.
	ServiceImpl service = (ServiceImpl)services.get(serviceName);
	updateServiceStatus(service);
	ServiceStatus status = service.getServiceStatus();

	return status;
    }

    /**
     * @see ServiceManager#getServiceStatusByModelName().
     */
    public synchronized ServiceStatus getServiceStatusByModelName(String modelName) {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getServiceStatusByModelName");
	}
	
	if (modelName == null) {
	    throw new IllegalArgumentException("modelName should not be null");
	}

	// This local list shadows the field of the same name, which is why the field is reached
	// through this.
	List services = toList(this.services);
	ArrayList statuces = new ArrayList();

	for ( int i = 0; i < services.size(); i ++ ) {
			ServiceImpl service = (ServiceImpl)services.get(i);
	    // Calling equals on modelName, not on the service's model name, tolerates a service whose
	    // model name is null.
	    if (modelName.equals(service.getModelName())) {
		updateServiceStatus(service);
		statuces.add(service.getServiceStatus());
	    }
	}

	// ServiceStatusImpl.aggregateStatuces combines the collected statuses; when no service
	// matches, it receives an empty list.
	ServiceStatus status = (ServiceStatusImpl)ServiceStatusImpl.aggregateStatuces(statuces);
	return status;
    }
	
    /**
     * @see ServiceManager#getServiceStatusByTemplateName().
     */
	public ServiceStatus getServiceStatusByTemplateName(String templateName) {
		if (LOGGER.isDebug1On()) {
			LOGGER.debug1("ServiceManagerImpl: getServiceStatusByTemplateName");
		}

		if (templateName == null) {
	    throw new IllegalArgumentException("templateName should not be null");
		}
		return null;
	}

    /**
     * @see ServiceManager#getServiceStatusByElementName().
     */
    public synchronized ServiceStatus getServiceStatusByElementName(String serviceName, String elementName) {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getServiceStatusByElementName");
	}

	if (serviceName == null) {
	    throw new IllegalArgumentException("serviceName cannot be null");
	}
		
	if (elementName == null) {
	    throw new IllegalArgumentException("elementName cannot be null");
	}
		
	// The service comes from the cache, but its SLA is fetched fresh so the element is evaluated
	// against current clauses.
	Service service = (Service)services.get(serviceName);
	Sla sla = null;
	try {
	    sla = getSlaByServiceName(service.getName());
	} catch (RemoteException e) {
	    LOGGER.error(e);
	} catch (ServiceManagementException e) {
	    LOGGER.error(e);
	}
		
	// With no SLA found, the element is updated against an empty clause list.
	List clauses = Collections.EMPTY_LIST;
	if (sla != null) {
	    clauses = sla.getClauses();
	}
		
	List elements = service.getServiceElements();
	// Only the first element whose name matches is updated and returned; the other elements keep
	// their old status.
	for ( int i = 0; i < elements.size(); i ++ ) {
			ServiceElementImpl element = (ServiceElementImpl) elements.get(i);
	    if (elementName.equals(element.getName())) {
		element.updateStatus(clauses);
		return element.getStatus();
	    }
	}
	
	// No element of that name exists in the service.
	return null;
    }
	
    /**
     * @see ServiceManager#getSlaByServiceName().
     */
    public Sla getSlaByServiceName(String serviceName) throws RemoteException, ServiceManagementException {	
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getSlaByServiceName");
	}

	if (serviceName == null) {
	    throw new IllegalArgumentException("serviceName should not be null");
	}

	String slaName = "";
	String slaCustomerName = "";
	try {
	    // The helper splits the service name into its SLA and customer parts. A ParseException
	    // becomes a RemoteException that carries only the message.
	    slaName = ServiceHelperImpl.getSlaNameFromServiceEntityName(serviceName);
	    slaCustomerName = ServiceHelperImpl.getCustomerNameFromServiceEntityName(serviceName);
	} catch (ParseException e) {
	    if (LOGGER.isDebug1On()) {
		LOGGER.debug1("ServiceManagerImpl: getSlaByServiceName" + e.getMessage());
	    }
	    throw new RemoteException(e.getMessage());
	}

        // Narrows the monitored lifecycle scope to this customer and SLA name.
        SlaFilter monitoredSlaFilter = makeMonitoredSlaFilter(slaCustomerName, slaName);

		List<Sla> slas = getSlas(monitoredSlaFilter);

	// With several matches, the first one returned by the iterator wins, and the extra matches are
	// only noted in the debug log.
	if (slas.size() > 0) {
	    if (slas.size() > 1 && LOGGER.isDebug1On()) {
		LOGGER.debug1("ServiceManagerImpl: getSlaByServiceName");
		LOGGER.debug1("Found more than 1 sla for service: " + serviceName);
	    }
			
	    return ((Sla)slas.get(0));
	} else {
	    if (LOGGER.isDebug1On()) {
		LOGGER.debug1("ServiceManagerImpl: getSlaByServiceName");
		LOGGER.debug1("Failed to find sla for service: " + serviceName);
	    }
	    // A missing SLA gives null rather than an exception, and callers treat null as "use no
	    // clauses" or "use the cache".
	    return null;
	}

    }
	
    /*
     * fetch all slas matching the filter, in batches
     */
    private List<Sla> getSlas(SlaFilter slaFilter) throws RemoteException, ServiceManagementException {
	if (LOGGER.isDebug1On()) {
	    LOGGER.debug1("ServiceManagerImpl: getSlas");
	}		

	List<Sla> monitoredSLAs = new ArrayList<Sla>();
	EntityValueIterator iter = null;
	try {
		iter = slaManager.getSlas(slaFilter, SlaView.VIEW_MAXIMUM);
	    // SLAs are read in batches of up to ITERATOR_DEFAULT_SIZE. For example, 2,500 matches
	    // arrive as batches of 1000, 1000 and 500, and the loop stops at the first later call that
	    // returns null or an empty array.
	    EntityValue[] slas = iter.getNext(ITERATOR_DEFAULT_SIZE);
	    do {
		for(int i = 0; i < slas.length; i ++) {
		    Sla thisSla = (Sla) slas[i];
					monitoredSLAs.add(thisSla);
		}
		slas = iter.getNext(ITERATOR_DEFAULT_SIZE);			
	    } while (slas != null && slas.length > 0);
	} catch (OMException e) {
	    if (LOGGER.isDebug1On()) {
		LOGGER.debug1(e.getMessage());
	    }
	    throw new RemoteException(e.getMessage());
	} catch (SlaManagementException e) {
	    if (LOGGER.isDebug1On()) {
		LOGGER.debug1(e.getMessage());
	    }
	    throw new RemoteException(e.getMessage());
	}
	finally {
	    // iter is null only if slaManager.getSlas threw; otherwise the iterator is released on
	    // both success and failure.
	    if (iter != null) {
		iter.release(); //release the iterator
	    }
	}
	
	return monitoredSLAs;
    }
	
    /**
     * Copies the non-null values of the services field into a new list, so callers can iterate it
     * without holding the map.
     */
    private List toList(HashMap map) {
	if (LOGGER.isDebug4On()) {
	    LOGGER.debug4("ServiceManagerImpl: toList");
	}

	ArrayList serviceList = new ArrayList();
	Iterator iter = services.values().iterator();
	while (iter.hasNext()) {
	    Service service = (Service) iter.next();
			if (service != null) {
		    serviceList.add(service);
			}
	}
		
	return serviceList;
    }
	
    private Service buildService(Sla sla) throws RemoteException, ServiceManagementException{
	if (LOGGER.isDebug4On()) {
	    LOGGER.debug4("ServiceManagerImpl: buildService");
	}
		
	String serviceName = sla.getServiceName();
	ServiceModel serviceModel = null;

	try {
	    // Reconnects when the session is null or its ping fails. A RemoteException from the
	    // reconnect propagates to the caller, which logs it.
	    if (!isServiceOMAlive()) {
		connectToServiceOM();
	    }
	    
	    // SLA and model are paired only by the SLA's service name.
	    serviceModel = vsmManager.getServiceModel(serviceName);
	} catch (ServiceModelManagementException e) {
	    // Model lookup failures are treated the same as a missing model: nothing is cached and
	    // null is returned.
	    serviceModel = null;
	}
	
	if (serviceModel != null) {
	    ServiceImpl service = new ServiceImpl(sla, serviceModel);
	    // The service is cached under the name ServiceImpl reports, and the model under its own
	    // name.
	    services.put(service.getName(), service);
	    serivemodels.put(serviceModel.getName(), serviceModel);
	    return service;
	}
	else {
	    if (LOGGER.isDebug4On()) {
		LOGGER.debug4("ServiceManagerImpl: the service name: " + sla.getServiceName() + ", " + 
			      "for the sla: " + sla.getName() + ", does not correspond " +
			      "to any defined service models on the system");
	    }
	    return null;
	}
    }

    /**
     * Creates SlaFilter that matches all Lifecycle.MONITORED, TMONITORED, and TERMINATING SLAs
     */
    private static SlaFilter makeMonitoredSlaFilter() {
        // The same builder is used with both criteria null, for the shared all-customers filter.
        return makeMonitoredSlaFilter(null, null);
    }

    /**
     * Creates SlaFilter that matches the Lifecycle.MONITORED, TMONITORED, and TERMINATING SLAs
     * of the given customer and sla name
     */
    private static SlaFilter makeMonitoredSlaFilter(String slaCustomerName, String slaName) {
        // Both criteria are added even when their values are null; how a null criterion matches is
        // decided inside FilterItem.
        FilterItem item = new FilterItem();
        item.addFilteringCriteria(SlaFilter.SlaFilterCriteria.CUSTOMER_NAME, slaCustomerName);
        item.addFilteringCriteria(SlaFilter.SlaFilterCriteria.SLA_NAME, slaName);

        ArrayList<FilterItem> filterItems = new ArrayList<FilterItem>(1);
        filterItems.add(item);

        // MONITORED, TMONITORED and TERMINATING are the three lifecycle states accepted by every
        // filter built here.
        LifecycleScope lscope = new LifecycleScope();
        lscope.add(Lifecycle.MONITORED);
        lscope.add(Lifecycle.TMONITORED);
        lscope.add(Lifecycle.TERMINATING);

        return new SlaFilter(lscope, filterItems);
    }

	//look up the service model manager session
    private void connectToServiceOM()  
	throws RemoteException, ServiceManagementException {

	SessionRegistry registry = SessionRegistrar.getSessionRegistrar();
	try {
	    // The session is looked up under the names "servicemodel" and "default" and cast to the
	    // local service model interface. An OMException is logged and rethrown as RemoteException.
	    vsmManager = (ServiceModelManagementLocal) 
		registry.lookupSession("servicemodel", "default");
	} catch (OMException e) {
	    LOGGER.error(e);
	    throw new RemoteException(e.getMessage());
	}
    }

    //return true if the vsmManager is alive
    private boolean isServiceOMAlive() {
	// The null check short-circuits, so ping is only called on an existing session.
	return (vsmManager != null) && vsmManager.ping();
    }

    //update the status for the service
    private void updateServiceStatus(ServiceImpl service) {
	// getServiceStatusByName passes the cache result straight here, so an unknown name ends in
	// this exception.
	if (service == null) {
	    throw new IllegalArgumentException("service cannot be null");
	}
		
	Sla sla = null;
	try {
	    sla = getSlaByServiceName(service.getName());
	} catch (RemoteException e) {
	    LOGGER.error(e);
	} catch (ServiceManagementException e) {
	    LOGGER.error(e);
	}
		
	List clauses;
		
	if (sla != null) {
			clauses = sla.getClauses();
	} else {
			clauses = Collections.EMPTY_LIST;
	}		
	
	// The service computes its own status from the clauses, which are empty when no SLA was found.
	service.updateStatus(clauses);
	
    }
    

    /**
     * Listens on the "sla.management" channel; register and unregister must pass the same
     * arguments.
     */
    private class SlaLifeCycleEventListener implements SessionEventCallback {
	SlaLifeCycleEventListener() {}

	public void register() throws OMException {
	    SessionEventRegistrar.getSessionEventRegistry().register("sla.management", this, 4);
	}

	public void unregister() throws OMException {
	    SessionEventRegistrar.getSessionEventRegistry().unregister("sla.management", this, 4);
	}

	public void onEvent(SessionEvent event) {
	    // Events that are not SlaEvents, and SlaEvents that are not lifecycle events, are ignored.
	    if(event instanceof SlaEvent) {
		SlaEvent sev = (SlaEvent) event;
		if (sev.isLifeCycleEvent()) {
		    //we recognize the change of sla lifecycle
		    //this means that certain services could be removed. 
		    getServices();
		}				
	    }
    	}

      	/** Method called when the local session goes down */
	public void sessionDown() {
	    if (LOGGER.isDebug4On()) {
		LOGGER.debug4("ServiceManagerImpl" +
			      "$SlaLifeCycleEventListener: has received a session down notification");
	    }
	}

      	/** Method called when the local session goes up */
	public void sessionUp() {
	    if (LOGGER.isDebug4On()) {
		LOGGER.debug4("ServiceManagerImpl" +
			      "$SlaLifeCycleEventListener: has received a session up notification");
	    }
	}
    }


    /**
     * Receives events from the service model manager.
     * Whenever there is a non-read event notification, we flush 
     * out all the services, and re-initialize them. 
     */
    private class ServiceModelEventListener implements SessionEventCallback {
	ServiceModelEventListener() {}

	public void register() throws OMException {
	    SessionEventRegistrar.getSessionEventRegistry().register("servicemodel", this, 4);
	}

	public void unregister() throws OMException {
	    SessionEventRegistrar.getSessionEventRegistry().unregister("servicemodel", this, 4);
	}
	
	/**
	 * getServices runs synchronized on the outer instance, so an event-driven rebuild waits for
	 * any client call that holds the lock, and the reverse.
	 */
	public void onEvent(SessionEvent event) {
	    //read events are ignored
	    if (event.getEventType() == 1) {
		return;
	    }

	    //flush all
	    getServices();
	}
	
	/** Method called when the local session goes down */
	public void sessionDown() {
	    if (LOGGER.isDebug4On()) {
		LOGGER.debug4("ServiceManagerImpl" +
			      "$ServiceModelEventListener: has received a session down notification");
	    }
	}

	/** Method called when the local session goes up */
	public void sessionUp() {
	    if (LOGGER.isDebug4On()) {
		LOGGER.debug4("ServiceManagerImpl" +
			      "$SServiceModelEventListener: has received a session up notification");
	    }
	}
    }

}
