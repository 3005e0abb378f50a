package com.caldazo.sm.sqm.indicmgmt;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.kqims.om.kqi.events.KQIEventManagerFactoryImpl;
import com.caldazo.sm.kqims.om.kqi.events.KQIEventManagerImpl;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.shared.component.IndicatorReader;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitActor;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchException;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchInitActor;
import com.ibm.sa.sloeval.eng.SLOBootstrap;
import com.ibm.sa.sloeval.eng.SLORuntime;

import java.util.Date;

/**
 * Reader of indicator snapshots that publishes them as KQI events over JMS
 * and passes them to the SLO runtime.
 */
public class KqiSnapshotProcessor implements IndicatorReader, BatchCommitActor, BatchInitActor {

	/**
	 * Count of snapshots published since the last saveBatch; it is reset there.
	 */
	private int numPublished;

	/** Trace category */
	protected static final CTLogger trace = LoggingManager.getLogger(KqiSnapshotProcessor.class);

	/**
	 * Chosen once in the constructor; a failure to obtain it makes construction throw
	 * IllegalStateException.
	 */
	private final KQIEventManagerImpl publisher;
	private final String serverDN = ServerDN.getServerDN();

	/**
	 * Holds an object for sqm sonnectivity to the Evaluations Framework.
	 */
	private SLOBootstrap sloBootstrap;
	/**
	 * Stays null until initSlo is called; every SLO call checks for null, so SLO handling is
	 * skipped until then.
	 */
	private SLORuntime sloRuntime;

	/**
	 * The type of the data sources corresponding to the indicators for this KQI
	 * app.
	 */
	private final DataSourceType dataSourceType;

	/**
	 * Builds with a null data source type, which initSlo then passes to the SLO bootstrap.
	 */
	public KqiSnapshotProcessor() {
		this(null);
	}

	/**
	 * Construct KqiSnapshotProcessor with DataSourceType, which indicates what
	 * type of data source this applications KQIs are related to
	 */
	public KqiSnapshotProcessor(DataSourceType dataSourceType) {
		this.dataSourceType = dataSourceType;
		KQIEventManagerFactoryImpl eventFactory = new KQIEventManagerFactoryImpl();
		try {
			publisher = (KQIEventManagerImpl) eventFactory.getEventManager("KQI", true, false);
		} catch (OMException e) {
			trace.error(e);
			throw new IllegalStateException("Failed to connect to JMS KQI: " + e.getMessage());
		}
	}

	/**
	 * create SLOBootstrap and initialize it with the data source type
	 */
	public void initSlo() {
		sloBootstrap = new SLOBootstrap();
		sloRuntime = sloBootstrap.init(dataSourceType);
	}

	/**
	 * REQUIRED Implementation of the BatchCommitActor interface REQUIRED
	 */
	public void processEndOfBatch(BatchData batch) {
		// none
	}

	/**
	 * REQUIRED Implementation of the BatchCommitActor interface
	 */
	public void saveBatch(BatchData batch) {
		// Reads and resets the counter before tracing, so each batch trace reports only the
		// snapshots published since the previous save.
		Long pub = new Long(numPublished);
		numPublished = 0;
		trace.trace(3, new Object[] { pub });
		trace.trace(5);

		if (sloRuntime != null) {
			sloRuntime.saveBatch(batch);
		}

	}

	/**
	 * REQUIRED Implementation of the BatchCommitActor interface
	 */
	public void undoBatch(BatchData batch) throws BatchException {
		// Undo does the same as save: the counter is reset and the SLO runtime is told to save,
		// not to roll back.
		saveBatch(batch);
	}

	/** Implementation of the IndicatorReader interface */
	public void processIndicator(IndicatorSnapshot indicatorSnapshot) {

		KQISnapshot content = new KQISnapshot();
		content.setSnapshotKey(indicatorSnapshot.getSnapshotKey());
		content.setModelName(indicatorSnapshot.getIndicator().getIndicatorClass().getName());
		content.setRollupId(indicatorSnapshot.getIndicator().getIndicatorClass().getRollupLevel().getId());
		content.setValue(indicatorSnapshot.getValue());
		content.setSlmComputeTime(indicatorSnapshot.getSLMComputeTime());
		content.setStartTime(indicatorSnapshot.getTimeInterval().getStart());
		content.setEndTime(indicatorSnapshot.getTimeInterval().getEnd());
		Double weight = indicatorSnapshot.getWeight();
		if (weight != null) {
			content.setWeight(weight);
		}
		Float accuracy = indicatorSnapshot.getAccuracy();
		if (accuracy != null) {
			content.setAccuracy(accuracy);
		}
		content.setTimezone(indicatorSnapshot.getTimezone());

		// Names and ids are copied into parallel arrays, so index i in both refers to the same
		// resource.
		Resource[] res = indicatorSnapshot.getIndicator().getResource();
		String[] resourceNames = new String[res.length];
		Integer[] resourceIds = new Integer[res.length];
		for (int i = 0; i < res.length; i++) {
			resourceNames[i] = res[i].getName();
			resourceIds[i] = res[i].getResourceOMKey();
		}

		content.setResourceName(resourceNames);
		content.setResourceId(resourceIds);
		content.setResourceType(indicatorSnapshot.getIndicator().getIndicatorClass().getResourceType().getName());

		// Counted only after publishing returns; if publishing throws, the snapshot is not
		// counted.
		publishKqiContent(content);
		numPublished++;

	}

	public void publishKqiContent(KQIValue kqi) {

		// A JMS failure is rethrown as RuntimeException, so the SLO runtime does not see this
		// value when the publish fails.
		if (publishJMS) {
			try {
				EventImpl event = new EventImpl();
				event.setEventTime(new java.util.Date());
				event.setEventType("Update");
				event.setServerDN(serverDN);
				event.setEntityValue(kqi);
				publisher.fireEvent("Update", event);
			} catch (Exception ex) {
				trace.error(ex);
				throw new RuntimeException(ex.getMessage(), ex);
			}
		}
		// Runs whether or not JMS publishing is on.
		if (sloRuntime != null) {
			sloRuntime.processSnapshot(kqi);
		}
	}

	/**
	 * Starts the batch in the SLO runtime, if there is one.
	 */
	public void start(BatchData batch) {
		if (sloRuntime != null) {
			sloRuntime.start(batch);
		}

	}
	
	/**
	 * 	returns the sloRuntime created by SLOBootstrap
	 */
	public SLORuntime getSloRuntime() {
		return sloRuntime;
	}

	/** Publishes to JMS, default is true */
	private boolean publishJMS = true;

	/**
	 * The Implementation must publish to JMS, default is true
	 * 
	 * @return publishJMS
	 */
	public boolean isPublishJMS() {
		return publishJMS;
	}

	/**
	 * Overrides the default (true)
	 * 
	 * @param publishJMS
	 */
	public void setPublishJMS(boolean publishJMS) {
		this.publishJMS = publishJMS;
	}
}
