/*
 * Collects SQM SLO alarms into an in-memory BatchQueue and hands filled queues to a background
 * QueueWriter by swapping the current queue for the one the writer returns. The constructor reads
 * batch size, threshold, flush period and default sleep from the "sqmslo" configuration, keeping
 * the field defaults when the lookup fails. It then builds both queues and starts the writer and
 * the QueueFlusher threads. The flusher gets this object as its Flusher. currentBatch is replaced
 * only inside the synchronized flush methods or the synchronized block in main.
 */
package com.ibm.sa.sloeval.eng;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.sqmslo.SQMSLOAlarm;
import com.caldazo.sen.util.BatchQueue;
import com.caldazo.sen.util.Flusher;
import com.caldazo.sen.util.QueueFlusher;
import com.caldazo.sen.util.QueueWriter;
import com.caldazo.util.PropertiesHelper;

import java.util.Date;

/**
 * Asynchronous facilities to publish SQM alarms
 * 
 */
public class SLOAlarmPublisher implements Flusher {

    private static final CTLogger trace = LoggingManager.getLogger(SLOAlarmPublisher.class);

    private int batchSize = 1000;
    private int batchThreshold = 100;
    private int batchFlushPeriod = 10000;
    private int batchDefSleep = 10000;

    private BatchQueue currentBatch;
    private QueueWriter writer;
    private QueueFlusher flusher;

    public SLOAlarmPublisher() {
        try {
            ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
            URLPropertiesConfiguration props = (URLPropertiesConfiguration) manager.lookup("service/dom", "sqmslo");
            PropertiesHelper helper = new PropertiesHelper(props.getProperties(), "com.ibm.slo.", "slo");
            batchSize = helper.getInt("batch.size", batchSize);
            batchThreshold = helper.getInt("batch.threshold", batchThreshold);
            // The default is multiplied by 1000 before getTimeOffset and the result is divided by
            // 1000, so an unset key returns the default unchanged: 10000 becomes 10000000 and then
            // 10000 again.
            batchFlushPeriod = (int) (helper.getTimeOffset("batch.flush.period", batchFlushPeriod * 1000L) / 1000L);
            batchDefSleep = (int) (helper.getTimeOffset("batch.default.sleep", batchDefSleep * 1000L) / 1000L);

        } catch (Exception ex) {
            trace.error(ex);
        }

        // Two queues of equal size and threshold: this one is filled by publish and the other
        // starts inside the writer, and each swap exchanges them.
        currentBatch = new BatchQueue(batchSize, batchThreshold);
        writer = new QueueWriter(new BatchQueue(batchSize, batchThreshold), batchDefSleep, "sqmslo", "SQM SLO", trace);
        flusher = new QueueFlusher(this, this.batchFlushPeriod);
        // Each instance starts its own writer and flusher threads, which run until stop shuts them
        // down.
        writer.start();
        flusher.start();
    }

    /**
     * Skips an empty batch; otherwise replaces currentBatch with the queue that the writer's
     * tryToSwap returns.
     */
    public synchronized void tryFlush() {
        if (currentBatch.getCount() > 0) {
            currentBatch = writer.tryToSwap(currentBatch);
        }
    }

    /**
     * Same as tryFlush but through the writer's swap call.
     */
    protected final synchronized void flush() {
        if (currentBatch.getCount() > 0) {
            currentBatch = writer.swap(currentBatch);
        }
    }

    public void stop() {
        writer.shutdown();
        flusher.shutdown();
    }

    /**
     * Runs unsynchronized; when addSen returns true the batch is swapped out at once and the
     * flusher's time is set to now.
     */
    public void publish(SQMSLOAlarm alarm) {
        if (currentBatch.addSen(alarm)) {
            flush();
            flusher.setTime(System.currentTimeMillis());
        }
    }

    /**
     * Load driver: publishes sz alarms, 300000 unless the first argument parses as an integer. A
     * parse failure keeps the default. Every alarm is identical except its rule id, which counts
     * up from 0.
     */
    public static void main(String[] args) {
        int sz = 300000;
        if (args.length > 0) {
            try {
                sz = Integer.valueOf(args[0]);
            } catch (Exception ex) {
            }
        }
        Date date = new Date();
        SLOAlarmPublisher p = new SLOAlarmPublisher();
        for (int i = 0; i < sz; i++) {
            SQMSLOAlarm alarm = new SQMSLOAlarm();
            alarm.setSloName("SLO");
            alarm.setRuleName("Rule");
            alarm.setModelName("KQIModel");
            alarm.setResourceTypeName("ResourceType");
            alarm.setRollupLevel("RollupLevel");
            alarm.setResourceName("Resource");
            alarm.setWeightUnit("n/a");
            alarm.setEventTime(date.getTime());
            alarm.setStart(date.getTime());
            alarm.setEnd(date.getTime());
            alarm.setValue(1.0);
            alarm.setWeight(1.0);
            alarm.setState(3);
            alarm.setPrevState(1);
            alarm.setRuleID(i);
            p.publish(alarm);
        }
        System.out.println("Finished with generation of messages");
        // Sends any partial batch, then swaps once more under the publisher lock before stopping
        // the threads.
        p.flush();
        synchronized (p) {
            p.currentBatch = p.writer.swap(p.currentBatch);
        }
        // The writer publishes the batch it holds before it stops.
        p.stop();
        // Ends the process with exit status 1 once the threads are told to stop.
        System.exit(1);
    }

}
