/*
 * Builds a snapshot processor that sizes a consumer thread pool from the tuning parameters and
 * adds one reader per promoted indicator class to the shared consumer pool. It then registers
 * itself for batch commit and batch init, and starts the thread pool last. All of this runs in the
 * constructor, after the superclass has set up its publisher, so any failed lookup throws out of
 * construction.
 */
package com.caldazo.sm.sqm.indicmgmt;

import com.caldazo.component.ComponentManager;
import com.caldazo.concurrent.GenericConsumerPool;
import com.caldazo.concurrent.ManagedThreadPool;
import com.caldazo.concurrent.PoolableConsumer;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClassLookup;
import com.caldazo.sm.sqm.shared.component.LookupBroker;
import com.caldazo.sm.sqm.shared.component.SubscriberRegistration;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitRegistration;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchInitRegistration;
import com.caldazo.sm.sqm.tuningparams.ParameterManager;
import com.caldazo.sm.sqm.tuningparams.ParameterManagerImpl;

import java.util.Iterator;
import java.util.Set;

/**
 * Snapshot processor that reads the promoted indicator classes through a
 * managed consumer thread pool and takes part in batch commit and init.
 */
public class AdapterSnapshotProcessor extends KqiSnapshotProcessor {

	/** Reference to the parameter manager */
	private ParameterManager paramManager = null;

	private ManagedThreadPool threadPool = null;
	/**
	 * Shared by every reader added in registerForIndicatorSnapshots; the thread pool is bound to
	 * it at creation.
	 */
	private GenericConsumerPool consumerPool = null;

	public AdapterSnapshotProcessor(DataSourceType dataSourceType) {
		super(dataSourceType);
		paramManager = ParameterManagerImpl.getParameterManager();
		// Order matters: paramManager must be set before the pool is sized, and the pool must
		// exist before readers join it and it is started.
		setupMessagingThreadPool();
		registerForIndicatorSnapshots();
	}

	private void setupMessagingThreadPool() {
		int indicmgmtPoolSize = paramManager.getKQIManagementThreads();
		consumerPool = new GenericConsumerPool();
		threadPool = new ManagedThreadPool("KQIManager", consumerPool, indicmgmtPoolSize, trace);
	}

	private void registerForIndicatorSnapshots() {
		ComponentManager componentManager = ComponentManager.getInstance();
		SubscriberRegistration subscriberRegistration = (SubscriberRegistration) componentManager
				.getImplementation(SubscriberRegistration.class);
		componentManager.getImplementation(LookupBroker.class);
		IndicatorClassLookup indicatorClassLookup = (IndicatorClassLookup) componentManager
				.getImplementation(IndicatorClassLookup.class);
		// An empty set adds no readers, but the batch registrations and pool start still happen.
		Set indicatorClassSet = indicatorClassLookup.getPromotedClasses();
		Iterator iter = indicatorClassSet.iterator();
		while (iter.hasNext()) {
			IndicatorClass indicatorClass = (IndicatorClass) iter.next();
			// Every promoted class's reader joins the same pool, so all of them share
			// getKQIManagementThreads threads.
			PoolableConsumer consumer = subscriberRegistration.addReader(indicatorClass, this);
			consumer.joinPool(consumerPool);
		}
		BatchCommitRegistration batchCommitRegistration = (BatchCommitRegistration) componentManager
				.getImplementation(BatchCommitRegistration.class);
		batchCommitRegistration.registerEssential(this);
		BatchInitRegistration batchInitRegistration = (BatchInitRegistration) componentManager
				.getImplementation(BatchInitRegistration.class);
		batchInitRegistration.registerInitial(this);
		// Started last, so threads begin only after every reader has joined and the batch
		// registrations are in place.
		threadPool.start();
	}
}
