package com.caldazo.slm.ceb.service.control;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.util.BatchQueue;
import com.caldazo.sen.util.Flusher;
import com.caldazo.sen.util.QueueFlusher;
import com.caldazo.sen.util.QueueWriter;
import com.caldazo.slm.ceb.service.util.ConfigurationSettings;

/**
 * This class is the canonical event bus class, which batches received SENs and
 * publishes them to the CEB.SLASTATUS topic.
 * 
 */
public final class BrokerBridge implements Flusher {

  /**
   * Per-instance logger, also handed to the QueueWriter so publishing errors log under this class.
   */
  private final CTLogger logger = LoggingManager.getLogger(this.getClass());

  /**
   * static instance of {@link BrokerBridge}.
   */
  private static final BrokerBridge instance = new BrokerBridge();
  
  
  private static final String TOPIC_NAME = "CEB.SLASTATUS";
  
  /**
   * {@link QueueWriter} instance.
   */
  private QueueWriter writer = null;
  
  /**
   * {@link BatchQueue} instance.
   */
  private BatchQueue currentBatch = null;

  /**
   * {@link QueueFlusher} instance.
   */
  private final QueueFlusher flusher;

  /**
   * Flusher time.
   */
  private final int flushPeriod;

  /**
   * {@link BatchQueue} size.
   */
  private final int batchSize;

  /**
   * Batch Allocation factor.
   */
  private final int batchThreshold;

  /**
   * Flushing started or not.
   */
  private boolean started = false;
  
  private final int batchDefSleep;
  /**
   * Private constructor for {@link BrokerBridge}.
   */
  private BrokerBridge() {

    // Both values are read once here; changes to ConfigurationSettings after class loading are
    // never seen.
    ConfigurationSettings config = ConfigurationSettings.getInstance();
    this.batchSize = config.getBatchSize();
    this.batchThreshold = config.getBatchThreshold();
    this.flushPeriod = config.getBatchFlushPeriod();
    this.batchDefSleep = config.getBatchDefSleep();
    this.flusher = new QueueFlusher(this, flushPeriod);

  }

  /**
   * Start {@link QueueWriter} and {@link QueueFlusher}.
   */
  public void start() {

    // Guard makes repeated start calls a no-op, so only one writer and one flusher thread ever
    // exist.
    if (!started) {
      this.currentBatch = new BatchQueue(batchSize, batchThreshold);
      // The writer owns a second batch of equal size, so filling and publishing alternate between
      // two queues instead of sharing one.
      BatchQueue writerBatch = new BatchQueue(batchSize, batchThreshold);
      this.writer = new QueueWriter(writerBatch, batchDefSleep, TOPIC_NAME, "BrokerBridge:Publisher", logger);
      this.writer.start();
      this.flusher.start();
      started = true;
    }
  }

  /**
   * Stop flusher and writer.
   */
  public void shutdown() {
    // Shutdown does not check started; calling it before start fails because writer is still null.
    this.flusher.shutdown();
    this.writer.shutdown();
  }

  /**
   * Push SEN to {@link BatchQueue}.
   */
  public synchronized void publish(SEN sen) {
    // Publish fails if start has not run, since currentBatch is only created there.
    boolean full = this.currentBatch.addSen(sen);
    if (full) {
      flush();
      // Resetting the flusher's time after a size-triggered flush delays the next timed flush, so
      // a full batch is not followed at once by a near-empty one.
      this.flusher.setTime(System.currentTimeMillis());
    }
  }

  /**
   * Flusher uses this method to flush {@link BatchQueue}'s content.
   */
  public final synchronized void tryFlush() {

    // Empty batches are skipped so the writer is not handed nothing to publish.
    if (this.currentBatch.getCount() > 0) {
      // The swapped-in batch returned by the writer becomes the new current batch; synchronized
      // keeps this from racing with flush.
      this.currentBatch = this.writer.tryToSwap(this.currentBatch);
    }
  }

  /**
   * Static method to return {@link BrokerBridge} instance.
   * 
   * @return {@link BrokerBridge} instance.
   */
  public static BrokerBridge getBrokerBridge() {
    return instance;
  }

  /**
   * Flush method to swap batches.
   */
  private final synchronized void flush() {
    if (this.currentBatch.getCount() > 0) {
      // Unlike tryFlush, this uses swap, the call made when the batch reports itself full.
      this.currentBatch = this.writer.swap(this.currentBatch);
    }
  }
}
