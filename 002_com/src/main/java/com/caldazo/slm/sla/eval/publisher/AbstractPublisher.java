package com.caldazo.slm.sla.eval.publisher;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.util.BatchQueue;
import com.caldazo.sen.util.Flusher;
import com.caldazo.sen.util.QueueFlusher;
import com.caldazo.sen.util.QueueWriter;
import com.caldazo.slm.sla.eval.config.PublisherSettings;

/**
 * Abstract class that provides the base functionality for publishers. A
 * Publisher holds TriggerData in a batch which is swapped with the batch of a
 * writer. <br/>
 * In order to prevent TriggerData from getting stalled in a batch that is not
 * yet full, a flusher periodically tries to pass the batch to the writer.
 */
public abstract class AbstractPublisher implements Publisher, Flusher {

	protected static final CTLogger logger = LoggingManager
			.getLogger(AbstractPublisher.class);

	private QueueWriter writer = null;

	protected BatchQueue currentBatch = null;

	protected final QueueFlusher flusher;

	private final int flushPeriod;

	private final int batchSize;

	private final int batchThreshold;

	private final int batchDefSleep;

	private final String jmsTopicName;

	private final String description;

	/**
	 * Constructor of AbstrctPublisher. Creates the internal access to the {@link PublisherSettings}
	 * and adds values to internal variables.
	 */
	public AbstractPublisher(String jmsTopicName, String description) {
		super();

		// Both names are required, because the writer receives them at start; a null in either
		// fails construction before any setting is read.
		if (jmsTopicName != null && description != null) {

			PublisherSettings props = PublisherSettings.getPublisherSettings();

			batchSize = props.getBatchSize();
			batchThreshold = props.getBatchThreshold();
			flushPeriod = props.getBatchFlushPeriod();
			batchDefSleep = props.getBatchDefSleep();
			// The flusher is created even when the period is not positive, so stop() can always
			// shut it down.
			flusher = new QueueFlusher(this, flushPeriod);
			this.jmsTopicName = jmsTopicName;
			this.description = description;
		}
		else {
			throw new IllegalArgumentException(
					"JmsTopicName or Description are NULL");
		}

	}

	/**
	 * Implements Publisher.start
	 */
	public void start() {
		// Each call replaces both batches and the writer, so a second start discards whatever the
		// old current batch held.
		currentBatch = new BatchQueue(batchSize, batchThreshold);
		final BatchQueue writerBatch = new BatchQueue(batchSize, batchThreshold);
		writer = new QueueWriter(writerBatch, batchDefSleep, jmsTopicName,
				description, logger);
		writer.start();
		// the flusher only runs when a positive flush period is configured
		if (flushPeriod > 0) {
			flusher.start();
		}
	}

	/**
	 * Implements the publisher.stop
	 */
	public void stop() {
		// Calling stop before start throws, because the writer is still null.
		flusher.shutdown();
		writer.shutdown();
	}

	/**
	 * Receives a trigger data to be published.
	 */
	public abstract void publish(TriggerData triggerData);

	/**
	 * Routine frequently invoked by the flusher.
	 */
	public synchronized void tryFlush() {
		// An empty batch is never handed over, so the writer is not woken for nothing.
		if (currentBatch.getCount() > 0) {
			this.currentBatch = this.writer.tryToSwap(this.currentBatch);
		}

	}

	/**
	 * Swaps the current batch with the writer's batch.
	 */
	protected final synchronized void flush() {
		if (currentBatch.getCount() > 0) {
			currentBatch = writer.swap(currentBatch);
		}
	}
}
