/*
 * Buffers incoming SEN events and hands them to the alarm table on a separate thread. flush,
 * called by the AbstractSENListener machinery, puts each event of a batch into a queue. The
 * Consumer thread repeatedly asks that queue for a range of 1000 items and passes what it gets to
 * AlarmTable.onEvents. start launches that thread before the listener's own start, and shutdown
 * stops it first.
 */
package com.caldazo.slm.alarm.server;

import com.caldazo.concurrent.Queue;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.AbstractSENListener;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENAlarm;
import com.caldazo.slm.alarm.active.session.AlarmTable;

class SENQueue
    extends AbstractSENListener
{
    private static final CTLogger LOGGER = LoggingManager.getLogger(SENQueue.class);

    private final Queue queue;
    private final Consumer consumer;

    public SENQueue()
    {
        this.queue = new Queue();
        this.consumer = new Consumer(1000, this.queue);
    }

// =========================================================================
// Extends AbstractSENListener
// =========================================================================

    protected void flush(SEN batch[])
    {
        for(int i = 0; i < batch.length; ++i)
        {
            queue.put(batch[i]);
        }
        if (LOGGER.isDebug3On())
        {
            LOGGER.debug3(batch.length + " events enqueued");
        }
    }

    public void shutdown()
    {
       this.consumer.shutdown();
       super.shutdown();
    }

    public void start()
    {
        new Thread(consumer, "sen-queue").start();
        super.start();
    }

    /**
     * Runs on the "sen-queue" thread; isRunning is volatile so a shutdown call from another thread
     * is seen at the next loop test.
     */
    private static final class Consumer
        implements Runnable
    {
        private final int howMany;
        private final AlarmTable consumer; // there is a single consumer
        private volatile boolean isRunning;
        private final Queue queue;

        public Consumer(int howMany, Queue queue)
        {
            super();
            this.howMany = howMany;
            this.queue = queue;
            this.consumer = AlarmTable.getAlarmTable();
        }

        public void run()
        {
            isRunning = true;
            Object batch[] = null;
            SENAlarm events[] = null;

            if (LOGGER.isDebug1On())
            {
                LOGGER.debug1("Thread running");
            }
            for (;isRunning;)
            {
                batch = this.queue.getRange(howMany);
                // A null range is skipped and the loop asks again.
                if (batch != null)
                {
                    int length = batch.length;
                    events = new SENAlarm[length];
                    // The copy gives AlarmTable a typed SENAlarm array; it throws
                    // ArrayStoreException if the range holds any SEN that is not an SENAlarm.
                    System.arraycopy(batch, 0, events, 0, length);
                    this.consumer.onEvents(events);

                    if (LOGGER.isDebug2On())
                    {
                        LOGGER.debug2(batch.length + " events flushed to the consumer");
                    }
                }
            }
            if (LOGGER.isDebug1On())
            {
                LOGGER.debug1("Exited thread");
            }
        }

        public void shutdown()
        {
            // The thread exits only after its current getRange call returns and the loop condition
            // is tested again.
            isRunning = false;
        }
    }
}
