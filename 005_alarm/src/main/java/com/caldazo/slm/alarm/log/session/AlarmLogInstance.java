package com.caldazo.slm.alarm.log.session;

import com.caldazo.db.persist.PersistenceException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent;
import com.caldazo.slm.alarm.log.persist.LogPersister;
import com.caldazo.slm.alarm.log.transfer.AlarmLogEntryImpl;
import com.caldazo.slm.alarm.log.transfer.AlarmLogImpl;
import com.caldazo.transaction.common.TransactionException;

/**
 * Encapsulates a Persistent Alarm Log object and enforces the Alarm Log
 * Full Action policy on a Persistent Alarm Log.
 */
final class AlarmLogInstance
{
    /**
     * Our logger.
     */
    private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmLogInstance.class);

    /**
     * The alarm log entity.
     */
    private final AlarmLogImpl log;

    /**
     * The persister reference.
     */
    private final LogPersister persister;

    /**
     * Prepares to enforce the Full Action policy for an Alarm Log.
     *
     * @param log        The persisted alarm log.
     * @param persister  The persister assigned to persist the Alarm Log.
     * @param numEntries The number of entries in the Alarm Log.
     */
    public AlarmLogInstance(AlarmLogImpl log, LogPersister persister, int numEntries)
    {
        if (log == null)
        {
            throw new IllegalArgumentException("The alarm log is null");
        }
        if (persister == null)
        {
            throw new IllegalArgumentException("The persister is null");
        }
        this.log = log;
        this.persister = persister;
        // The entry count comes from the caller, so the in-memory size starts from the persisted
        // count rather than zero.
        this.log.setSize(numEntries);

        // A log restored already full is trimmed at once, so the first event after startup does
        // not find it over its limit.
        if (this.log.isFull())
        {
            applyFullPolicy();
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return log.toString();
    }

    /**
     * Removes all the entries in the log.
     */
    synchronized void clear()
    {
        delete(log.size());
    }

    /**
     * Accessor for the transfer value object.
     *
     * @return The alarm log.
     */
    AlarmLogImpl getAlarmLog()
    {
        return log;
    }

    /**
     * Writes an alarm toggle to the Alarm Log, applying the Full Policy if
     * necessary.
     *
     * @param event The event to write.
     */
    synchronized void onEvent(ActiveAlarmEvent event)
    {
        try
        {
            // The policy runs before the add, so room is made first and log.add() decides against
            // the trimmed size.
            if (log.isFull())
            {
                applyFullPolicy();
            }
            // When add() returns false the policy refused the entry; nothing is persisted and the
            // event is only logged at debug level.
            if (log.add())
            {
                long logId = log.getId();
                // A fresh key is drawn per entry, so the same event written to several logs gets a
                // distinct entry id in each.
                long entryId = persister.generateKey();
                AlarmLogEntryImpl entry = new AlarmLogEntryImpl(event, logId, entryId);
                persister.save(entry, entryId);
            }
            else
            {
                if (LOGGER.isDebug3On())
                {
                    LOGGER.debug3("Event blocked from alarm log: " + log.getName());
                }
            }
        }
        catch (PersistenceException e)
        {
            // Persistence and transaction failures are logged and swallowed so one failing log
            // does not stop the event reaching the other logs.
            LOGGER.error(e);
        }
        catch (TransactionException e)
        {
            LOGGER.error(e);
        }
    }

    /**
     * Applies the Full Action according to the Full Policy.
     */
    private void applyFullPolicy()
    {
        LOGGER.trace(
            8,
            new Object[]{log.getFullPolicy().getFullAction().toString(), log.getName(), new Integer(log.size())});

        // Only getNumberToDelete() entries are removed, not the whole log.
        delete(log.getNumberToDelete());

        if (LOGGER.isDebug3On())
        {
            LOGGER.debug3("Log Full Policy applied: " + this);
        }
    }

    /**
     * Deletes the same number of log entries as there were notifications.
     *
     * @param numToDelete The number of entries to delete.
     */
    private void delete(int numToDelete)
    {
        // Zero or negative counts are ignored, so clearing an empty log touches neither the
        // persister nor the counter.
        if (numToDelete > 0)
        {
            // Deletion is deferred to the persister while the in-memory count drops immediately,
            // so size() may run ahead of the stored rows.
            persister.deleteLater(log, numToDelete);
            log.decrement(numToDelete);
        }
    }
}
