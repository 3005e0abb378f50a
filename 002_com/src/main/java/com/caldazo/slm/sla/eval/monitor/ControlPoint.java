/*
 * Coordinates the KQI collector thread with SLA maintenance. startKQIProcess and stopKQIProcess
 * bracket a batch using lock and the processingKQI flag. SLA updates, terminations and periodic
 * cache flushes are queued as commands for a worker thread, which runs each one only while no
 * batch is in progress. FlushInitiator enqueues a flush every cacheFlushTime milliseconds.
 * Shutdown is signalled to the SlaBuilder either at once or when the running batch ends.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.sm.kqims.kqifeed.KQIFeedCollector;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Thread context == slm context (collector thread)
 * from kqi collector to sla-builder.
 */
public class ControlPoint implements com.caldazo.sm.kqims.kqifeed.spi.ControlPoint, SlaEvaluator
{
    /**
     * Guarded by lock; it is set between startKQIProcess and stopKQIProcess, and the worker and
     * debug wait while it is true.
     */
    private boolean processingKQI = false;
    private final Object lock = new Object();
    private final SlaBuilder slaBuilder;
    private final Worker worker = new Worker();
    private final ArrayList updatedQueue = new ArrayList();
    private final CTLogger trace = LoggingManager.getLogger(getClass());
    private KQIFeedCollector collector;
    final FlushInitiator flushInitiator = new FlushInitiator();

    boolean shuttingDown = false;


    ControlPoint(SlaBuilder slaBuilder)
    {
        this.slaBuilder = slaBuilder;
        worker.start();
    }

    class FlushInitiator extends Thread {
        FlushInitiator() { super("FlushInitiator"); }
        public void run() {
            while(true) {
                // The deadline restarts only after the previous flush is queued, so flushes are
                // spaced by cacheFlushTime regardless of how long the worker takes.
                long flushAt = System.currentTimeMillis() + slaBuilder.cacheFlushTime;

                // Sleeps in a loop so that an interrupted or early wake-up cannot trigger a flush
                // before flushAt.
                while(true) {
                    long now = System.currentTimeMillis();
                    if ( now >= flushAt )
                        break;

                    try {
                        Thread.sleep(flushAt - now);
                    } catch ( Exception ex ) {}
                }

                Command cmd = new Command();
                cmd.commandCode = ControlPoint.FLUSH_CACHE;
                synchronized ( worker.queue ) {
                    worker.queue.add(cmd);
                    // Notifies only on the empty-to-one transition, because the worker waits only
                    // on an empty queue, and its 10-second timed wait covers any missed signal.
                    if ( worker.queue.size() == 1 )
                        worker.queue.notify();
                }
            }
        }
    }

    void setCollector(KQIFeedCollector collector) { this.collector = collector; }

    /**
     * Sets the shutting down flag. If no kqi batch is running the sla builder is
     * signalled immediately, otherwise the signal is sent when the running kqi batch
     * stops.
     */
    void requestShutdown() {
        synchronized (lock) {
            shuttingDown = true;
            // Setting shuttingDown also keeps startKQIProcess from admitting any new batch.
            if (!processingKQI)  //  can kill immediately
                slaBuilder.signalShutdownReady();
        }
    }

    public void startKQIProcess()
    {
        synchronized (lock)
        {
            // The timed wait rechecks every 10 seconds; once shutdown is requested, callers stay
            // in this loop.
            while (processingKQI || shuttingDown)
            {
                try {
                    lock.wait(10000);
                } catch (Exception ex){}
            }
            processingKQI = true;
        }

        try {
            // Aggregator failures are logged, not thrown, so the batch still counts as started.
            slaBuilder.kqiAggregator.startOfKQIBatch();
        } catch ( KQIAggregationException kaex ) {
            trace.error(kaex);
        }
    }

    public void stopKQIProcess()
    {
        synchronized (lock)
        {
            // During shutdown the flag stays set and endOfKQIBatch is skipped; signalling here
            // completes a shutdown that requestShutdown deferred.
            if (shuttingDown) {
                slaBuilder.signalShutdownReady();
                return;
            }

            processingKQI = false;

            // Wakes one waiter; any others recheck within their 10-second timed waits.
            lock.notify();
        }

        try {
            // Runs after the flag is cleared, so a queued command or a new batch can begin before
            // it finishes.
            slaBuilder.kqiAggregator.endOfKQIBatch();
        } catch ( KQIAggregationException kaex ) {
            trace.error(kaex);
        }
    }

    private static final int UPDATE_SLA = 1;
    private static final int TERMINATE_SLA = 2;
    private static final int FLUSH_CACHE = 3;

    /**
     * arg holds the Sla for UPDATE_SLA and the Long version id for TERMINATE_SLA; FLUSH_CACHE
     * carries none.
     */
    private static class Command {
        int commandCode;
        Object arg;
    }

    public void updateSla(Sla sla) {

        Command cmd = new Command();
        cmd.commandCode = UPDATE_SLA;
        cmd.arg = sla;

        synchronized (worker.queue) {
            worker.queue.add(cmd);
            if (worker.queue.size() == 1)
                worker.queue.notify();
        }
    }

    public void terminateSla(Long slaVersionId) {
        Command cmd = new Command();
        cmd.commandCode = TERMINATE_SLA;
        cmd.arg = slaVersionId;

        synchronized (worker.queue) {
            worker.queue.add(cmd);
            if (worker.queue.size() == 1)
                worker.queue.notify();
        }
    }

    private class Worker extends Thread {

        /**
         * FIFO of Command objects guarded by its own monitor, shared with FlushInitiator,
         * updateSla, terminateSla and debug.
         */
        private final ArrayList queue = new ArrayList();

        Worker() {
            super("SlaUpdates");
        }

        public void run() {

            while (true) {
                Command cmd;

                synchronized (queue) {
                    while (queue.size() == 0) {
                        try { queue.wait(10000); } catch (Exception ex) { }
                    }

                    // The command is taken under the queue monitor but executed later under lock,
                    // so producers are not blocked while it runs.
                    cmd = (Command) queue.remove(0);
                }

                // Holding lock while the command executes keeps a new batch from starting, because
                // startKQIProcess needs the same lock.
                synchronized (lock) {
                    while (processingKQI) {
                        try { lock.wait(10000); } catch (Exception ex) {}
                    }

                    try {
                    switch (cmd.commandCode) {

                    case UPDATE_SLA:

                        slaBuilder.updateSla((Sla)cmd.arg);

                        break;

                    case TERMINATE_SLA:

                        slaBuilder.terminateSla((Long)cmd.arg);

                        break;

                    case FLUSH_CACHE:

                        slaBuilder.flushCommand();

                    }
                    } catch (RuntimeException re) {
                        // Logging instead of rethrowing keeps the worker loop alive after a
                        // failing command.
                        trace.error(re);
                    }
                }
            }
        }
    }

    /**
     * Runs a diagnostic under lock once no batch is active: 1 dumps collector flow, 2 delegates to
     * the SlaBuilder, 3 prints the queue length and 5 dumps subscribers. Cases 1 and 5 need
     * setCollector to have been called, and other codes print nothing.
     */
    public void debug(PrintWriter out, int what, Object arg)
    {

        synchronized (lock) {

            while (processingKQI) {
                try { lock.wait(10000); } catch (Exception ex) {}
            }

            switch (what) {

                case 1: collector.debugFlow(out);
                        break;

                case 2: slaBuilder.debug(out, what, arg);
                        break;

                case 3:

                        int size;

                        synchronized ( worker.queue ) {
                            size = worker.queue.size();
                        }

                        out.println("There is " + size + " jobs in ControlPoint queue");
                        break;

                case 5: collector.debugSubscribers(out, arg);
                        break;

            }

            // Passes a wake-up on, since this call may have consumed the notify that
            // stopKQIProcess meant for another waiter.
            lock.notify();
        }
    }
}
