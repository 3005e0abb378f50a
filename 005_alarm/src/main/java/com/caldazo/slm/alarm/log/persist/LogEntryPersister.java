/*
 * Stores alarm log entries through the alarm persister's session and flusher. Delete and modify
 * pass straight to the alarm persister. Save also writes one additional information row per pair,
 * tagged with the entry's id and its log id.
 */
package com.caldazo.slm.alarm.log.persist;

import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.session.persistent.PersistentSession;
import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.slm.alarm.active.persist.AlarmPersister;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLogEntry;
import com.caldazo.slm.alarm.log.transfer.AlarmLogEntryImpl;
import com.caldazo.transaction.common.TransactionException;

import java.util.Iterator;

/**
 * The log persister places alarm log entries in the database.
 */
class LogEntryPersister extends AlarmPersister
{
  public LogEntryPersister(PersistentSession session, String id, Class name)
  {
    super(session, id, name);
  }
  
  public synchronized void close()
  {
    super.close();
  }

  public void delete(AlarmLogEntry entry)
    throws TransactionException, PersistenceException
  {
    super.delete(entry);
  }

  public void modify(AlarmLogEntry entry)
    throws TransactionException, PersistenceException
  {
    super.modify(entry);
  }

  public void save(AlarmLogEntry entry, long id)
    throws TransactionException, PersistenceException
  {
    // All of this runs while holding the flusher's lock. Session work happens only when addToBatch
    // returns true; otherwise the call saves nothing.
    synchronized (flusher)
    {
      flusher.enter();

      if (flusher.addToBatch())
      {
        session.save(entry, id);
        long entryId = ((AlarmLogEntryImpl)entry).getId();
        // The entry must already carry the id given as the key, because the rows below use id as
        // their parent. A mismatch throws after session.save has already run.
        if (entryId != id)
        {
          throw new IllegalArgumentException(
            "Keys don't match " + entryId + " : " + id);
        }
        AdditionalInformation information =
          entry.getAlarmInformation().getAdditionalInformation();
        // An entry without pairs needs only its own row.
        if (information.isEmpty())
        {
          return;
        }

        AdditionalInformation.Entry infoEntry = null;
        AdditionalInfoRow row = null;
        Iterator it = information.iterator();
        while (it.hasNext())
        {
          infoEntry = (AdditionalInformation.Entry)it.next();
          row = new AdditionalInfoRow(infoEntry);
          row.setParentId(id);
          row.setLogId(entry.getLogId());
          session.save(row);
        }
      }
    }
  }
}
