/*
 * Queues delete, modify and save calls on a shared persistent session and has a background Flusher
 * thread commit them in one transaction, either every configured interval or sooner once the
 * configured batch size is reached. Each write method locks the flusher, waits in enter() while a
 * flush is running, then counts itself with addToBatch() before touching the session, so writes
 * never overlap a commit. An interval of 0 disables persistence, and then the write methods issue
 * nothing to the session. Call close() last: it lets the thread commit pending writes and then
 * closes the session.
 */
package com.caldazo.slm.alarm.active.persist;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.session.persistent.PersistentSession;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.transfer.ActiveAlarmImpl;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.transaction.common.TransactionException;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class AlarmPersister
{
    private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmPersister.class);

    /**
     * Entity class used only by the query-based delete.
     */
    private final Class persistentClass;

    /**
     * Number of counted writes allowed before the next write forces a flush, read from
     * "<urn>.batch.size".
     */
    private final int batchSize;

    protected final PersistentSession session;

    public final Flusher flusher;
    /**
     * True when "<urn>.batch.interval" is 0; the Flusher derives the same flag from the same
     * value.
     */
    private final boolean isDisabled;

    /**
     * Any missing, non-numeric or unloadable setting throws an Error, not a checked exception, so
     * construction cannot be recovered from by ordinary catch blocks.
     */
    public AlarmPersister(PersistentSession session, String urn, Class persistentClass) {
        long reaperInterval;

        URLPropertiesConfiguration conf = null;

        try {
            conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("service/dom",
                    "alarm");

            String key = urn + ".batch.size";
            String s = conf.getProperty(key);
            if (s == null) {
                throw new Error("The config parameter is null: " + key);
            }
            try {
                batchSize = Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                throw new Error("The config parameter is is not a number: " + key);
            }

            key = urn + ".batch.interval";
            s = conf.getProperty(key);
            if (s == null) {
                throw new Error("The config parameter is null: " + key);
            }
            try {
                reaperInterval = Long.parseLong(s);
                // An interval of 0 would make wait(0) block forever, which is why this case
                // disables batching and leaves the thread unstarted.
                isDisabled = (reaperInterval == 0);
                if (isDisabled) {
                    if (LOGGER.isDebug1On())
                        LOGGER.debug1(urn + ": persistence disabled");
                }
            } catch (NumberFormatException e) {
                throw new Error("The config parameter is is not a number: " + key);
            }
        } catch (CTException e) {
            throw new Error("Failed to load configuration. " + e);
        }

        this.session = session;
        this.persistentClass = persistentClass;
        // The flusher is always created, so the write methods can lock it even when persistence is
        // disabled.
        this.flusher = new Flusher(urn, reaperInterval);
        if (!isDisabled) {
            flusher.start();
        }
    }

    /**
     * Stops the flusher thread, waiting for it to commit pending writes and exit, before closing
     * the session; the session is closed even if that wait is interrupted.
     */
    public synchronized void close() {
        flusher.close();
        this.session.close();
    }

    /**
     * Each write method follows the same order: lock the flusher, wait out any running flush, then
     * count the write and issue it only if batching is enabled.
     */
    public void delete(ActiveAlarm alarm) throws TransactionException, PersistenceException {
        synchronized (flusher) {
            flusher.enter();

            // A false result means persistence is disabled, and the write is silently dropped.
            if (flusher.addToBatch()) {
                this.session.delete(alarm);
            }
        }
    }

    public void delete(String queryName, Object[] values) throws TransactionException, PersistenceException {
        synchronized (flusher) {
            flusher.enter();

            if (flusher.addToBatch()) {
                session.delete(persistentClass, queryName, values);
            }
        }
    }

    public void modify(ActiveAlarm alarm) throws TransactionException, PersistenceException {
        synchronized (flusher) {
            flusher.enter();

            if (flusher.addToBatch()) {
                this.session.modify(alarm);
            }
        }
    }

    /**
     * One call counts as a single batch entry however many additional-info rows it writes; a
     * parent with three entries adds 1 to the counter but four saves to the session.
     */
    @SuppressWarnings("unchecked")
    public void save(ActiveAlarm parent, long pkuid) throws TransactionException, PersistenceException {
        synchronized (flusher) {
            flusher.enter();

            if (flusher.addToBatch()) {
                this.session.save(parent, pkuid);
                // The cast requires the ActiveAlarmImpl implementation, and the check runs after
                // the parent save has already been issued to the session.
                long parentId = ((ActiveAlarmImpl) parent).getAlarmId();
                if (parentId != pkuid) {
                    throw new IllegalArgumentException("Keys don't match " + parentId + " : " + pkuid);
                }
                AdditionalInformation info;
                info = parent.getAlarmInformation().getAdditionalInformation();
                if (info.isEmpty()) {
                    return;
                }
                Iterator it;
                AdditionalInformation.Entry infoEntry = null;
                AdditionalInfoRow child = null;
                // save the additional info
                for (it = info.iterator(); it.hasNext();) {
                    infoEntry = (com.caldazo.sen.param.AdditionalInformation.Entry) it.next();
                    // Each additional-information entry becomes its own row, linked to the parent
                    // through pkuid.
                    child = new AdditionalInfoRow(infoEntry);
                    child.setParentId(pkuid);
                    this.session.save(child);
                }
            }
        }
    }

    /**
     * Background thread that periodically commits the batched operations of
     * the persister, or earlier when the batch size has been reached.
     */
    public class Flusher extends Thread
    {
        /**
         * Writes counted since the last commit; the flusher compares it before and after
         * committing to detect writes that slipped in during a flush.
         */
        private volatile int batchCounter = 0;

        /**
         * Milliseconds between periodic flushes; it is also the timeout for every wait() in this
         * class.
         */
        private final long wait;

        private volatile boolean isRunning = true;

        private final boolean isDisabled;

        /**
         * Set only by the running thread while a commit is in progress; enter() and requestFlush()
         * block while it is true.
         */
        private volatile boolean isFlushing = false;

        /**
         * Open transaction between begin() and commit(); it is null at all other times.
         */
        private Transaction transaction = null;

        public Flusher(String name, long wait) {
            super(name + "-flusher");
            this.wait = wait;
            isDisabled = (wait == 0);
        }

        public boolean addToBatch() {
            if (isDisabled) {
                return false;
            }
            synchronized (this) {
                // With batchSize 100, the 101st write triggers a flush first and then becomes the
                // first entry of the new batch, leaving the counter at 1.
                if (batchCounter >= batchSize) {
                    requestFlush();
                }
                batchCounter++;
            }
            return true;
        }

        /**
         * The caller already holds this monitor through the write methods; wait() releases it so
         * the flusher thread can take it and run the commit.
         */
        public void requestFlush() {
            if (LOGGER.isDebug2On())
                LOGGER.debug2("Flush requested for batch persister...");

            synchronized (this) {
                this.notify();

                // It loops so that a timeout firing before the flush finishes keeps the caller
                // waiting until isFlushing is cleared.
                do {
                    try {
                        this.wait(wait);
                    } catch (InterruptedException e) {
                        ;
                    }
                } while (isFlushing);
            }

            if (LOGGER.isDebug2On())
                LOGGER.debug2("Batch persister flushed");
        }

        /**
         * wait() releases the monitor, so the flusher can finish its commit and notifyAll() before
         * the writer continues.
         */
        public synchronized void enter() {

            while (isFlushing) {
                try {
                    if (LOGGER.isDebug1On())
                        LOGGER.debug1("Waiting to enter flusher...");

                    this.wait(wait);
                } catch (InterruptedException e) {
                    ;
                }
            }
        }

        @Override
        public void run() {

            if (LOGGER.isDebug1On())
                LOGGER.debug1("Thread running");

            int toFlush = 0;

            while (isRunning) {
                synchronized (this) {
                    try {
                        // It wakes on the interval timeout or on notify from requestFlush() or
                        // close(), and it flushes in both cases.
                        this.wait(wait);

                    } catch (InterruptedException e) {
                        // An interrupt after close() is expected and is not logged; in either case
                        // the flush step is skipped.
                        if (isRunning)
                            LOGGER.error(e);

                        continue;
                    }

                    if (batchCounter > 0) {
                        if (isFlushing) {
                            throw new IllegalStateException("Already flushing");
                        }

                        toFlush = batchCounter;
                        if (toFlush == 0) {
                            return;
                        }

                        isFlushing = true;

                        if (LOGGER.isDebug3On())
                            LOGGER.debug3(toFlush + " items to flush to the database...");

                        // Only begin and commit run on this thread; the writes themselves were
                        // issued to the session by the callers.
                        try {
                            begin();
                            commit();
                        } catch (TransactionException e) {
                            LOGGER.fatal(e);

                            RuntimeException fatalException;
                            // It reports a changed counter as concurrent modification, otherwise
                            // as an illegal state; the thrown exception ends this thread.
                            if (batchCounter == toFlush) {
                                fatalException = new IllegalStateException(e.toString());
                            } else {
                                fatalException = new ConcurrentModificationException("Expected " + toFlush
                                        + " in batch. Got " + batchCounter);
                            }

                            // It clears the flag and wakes waiters before throwing, so writers
                            // blocked in enter() or requestFlush() are not left waiting on a dead
                            // thread.
                            isFlushing = false;
                            this.notifyAll();
                            throw fatalException;
                        }

                        if (LOGGER.isDebug2On())
                            LOGGER.debug2(batchCounter + " items flushed to the database");

                        // Writers should be blocked during the flush, so a changed counter means a
                        // write bypassed enter().
                        if (batchCounter != toFlush) {
                            throw new ConcurrentModificationException("Expected " + toFlush + " in batch. Got "
                                    + batchCounter);
                        }

                        batchCounter = 0;

                        isFlushing = false;
                    }

                    this.notifyAll();
                }
            }

            if (LOGGER.isDebug1On())
                LOGGER.debug1("Thread exiting");
        }

        /**
         * Clears the running flag and wakes the thread, so it commits any pending writes before
         * noticing the flag, then joins until the thread exits.
         */
        public void close() {
            synchronized (this) {
                isRunning = false;
                this.notifyAll();
            }

            try {
                this.join();
            } catch (InterruptedException e) {
                LOGGER.error(e);
            }

            if (isAlive()) {
                LOGGER.debug1(this.getName() + " did not exit");
            }
        }

        /**
         * It refuses to open a second transaction, so a failed earlier commit that left one open
         * shows up here instead of nesting.
         */
        private void begin() throws TransactionException {
            if (transaction != null) {
                IllegalStateException e = new IllegalStateException("The transaction was already open");
                LOGGER.fatal(e);
                throw e;
            }
            if (LOGGER.isDebug3On())
                LOGGER.debug3("Begin transaction");

            transaction = session.beginTransaction();
        }

        /**
         * Clearing the field only after a successful commit keeps a failed transaction recorded,
         * which makes the next begin() fail.
         */
        private void commit() throws TransactionException {
            if (transaction == null) {
                return;
            }

            if (LOGGER.isDebug3On())
                LOGGER.debug3("Commiting the transaction...");

            transaction.commit();
            transaction = null;

            if (LOGGER.isDebug3On())
                LOGGER.debug3("Committed the transaction");
        }
    }
}
