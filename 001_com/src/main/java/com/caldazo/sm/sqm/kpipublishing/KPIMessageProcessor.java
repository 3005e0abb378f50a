package com.caldazo.sm.sqm.kpipublishing;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.shared.interfaces.datasource.DataSource;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;

/**
 * KPIMessageProcessor processes the messages once arrived from the supplier
 */
public final class KPIMessageProcessor implements KPIProcessingStatistics {

	/** This is the Trace category. */
	protected final CTLogger category = LoggingManager.getLogger(getClass());

	/** Number of messages processed by this message processor */
	private long messagesProcessed = 0;

	/** These are the subscribers that need to get these messages published */
	private KPISubscriber[] subscribers = new KPISubscriber[0];

	/** Data source to which this KPI message processor is assigned */
	private final DataSource dataSource;

	/**
	 * Constructs a KPIMessageProcessor to process supplier messages to their
	 * subscribers. Each KPIMessageProcessor is connected to the supplier for
	 * corresponding data source.
	 * 
	 * @param dataSource
	 *            to which this KPI message processor is assigned
	 */
	public KPIMessageProcessor(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Registers a subscriber to KPI message processor.
	 * 
	 * @param subscriber
	 *            interested in receiving KPIs
	 */
	public void register(KPISubscriber subscriber) {
		// Copy-on-write: a new array one element larger is built, and subscribers is replaced only
		// after the duplicate check passes.
		KPISubscriber[] s = new KPISubscriber[subscribers.length + 1];
		for (int i = 0; i < subscribers.length; i++) {
			// Uses equals, so a subscriber equal to one already registered is ignored; the array
			// is left unchanged.
			if (subscriber.equals(subscribers[i])) {
				if (category.isDebug2On()) {
					category.debug2("Duplicate subscriber to " + dataSource + " datasource");
				}
				return;
			}
			s[i] = subscribers[i];
		}
		s[subscribers.length] = subscriber;
		subscribers = s;

		if (category.isDebug2On()) {
			category.debug2("Added subscriber to " + dataSource + " datasource");
		}
	}

	/**
	 * Processes a message.
	 * 
	 * @param message
	 *            to publish
	 */
	public void process(Message message) {
		// Each subscriber gets the message in registration order; postPublish runs once after all
		// of them, even with no subscribers.
		for (int i = 0; i < subscribers.length; i++) {
			message.publish(subscribers[i]);
		}
		message.postPublish();
		messagesProcessed++;
	}

	/** Accessor for KPIProcessingStatistics */
	public long getMessagesProcessed() {
		return messagesProcessed;
	}

}
