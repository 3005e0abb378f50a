package com.caldazo.sm.sqm.kpipublishing;

import com.caldazo.component.ComponentManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.shared.interfaces.datasource.DataSource;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;
import com.caldazo.sm.sqm.shared.component.KPISubscriberRegistration;
import com.caldazo.sm.sqm.tuningparams.ParameterManager;
import com.caldazo.sm.sqm.tuningparams.ParameterManagerImpl;

import java.util.HashMap;

/**
 * One KPIMessageProcessor is kept per data source, created on first request.
 */
public class KPIPublisherManager implements KPISubscriberRegistration, SupplierInterface {
	protected CTLogger category = null;
	protected HashMap<DataSource, KPIMessageProcessor> processors = new HashMap<DataSource, KPIMessageProcessor>();

	/** Reference to the parameter manager */
	private ParameterManager paramManager = null;

	/** Constructor */
	public KPIPublisherManager() {
		this.category = LoggingManager.getLogger(getClass());
		this.paramManager = ParameterManagerImpl.getParameterManager();

		// Register this as the implementation of KPISubscriberRegistration and SupplierInterface
		ComponentManager componentManager = ComponentManager.getInstance();
		// Registers itself with the component manager in its constructor, so building a second
		// instance registers that one too.
		componentManager.register(KPISubscriberRegistration.class, this);
		componentManager.register(SupplierInterface.class, this);
	}

	/**
	 * Accessor for the KPIMessageProcessor for a given data source.
	 * 
	 * @param dataSource
	 *            The given data source.
	 * @return The KPIMessageProcessor that will handle messages for said
	 *         dataSource.
	 */
	public KPIMessageProcessor getKPIMessageProcessor(DataSource dataSource) {
		// The HashMap is not synchronized; concurrent first calls for the same data source can
		// each create a processor.
		KPIMessageProcessor processor = processors.get(dataSource);
		if (processor == null) {
			processor = new KPIMessageProcessor(dataSource);
			processors.put(dataSource, processor);
		}
		return processor;
	}

	// ------------------------------------------------------------------
	// Implementation of KPISubscriberRegistration
	// ------------------------------------------------------------------

	/**
	 * Registers a subscriber with the KPI message processor of a data source
	 * 
	 * @param dataSource
	 *            every supplier is connected to a datasource (partition). That
	 *            is, the supplier is connected to an adapter via a data source
	 *            declaration.
	 * @param subscriber
	 *            the subscriber interested in receiving msgs
	 */
	public void register(DataSource dataSource, KPISubscriber subscriber) {
		// Creates the processor for the data source if there is none, so a subscriber may register
		// before any message arrives.
		KPIMessageProcessor processor = getKPIMessageProcessor(dataSource);
		processor.register(subscriber);
	}
}
