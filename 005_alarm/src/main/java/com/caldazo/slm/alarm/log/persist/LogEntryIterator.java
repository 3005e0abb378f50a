/*
 * Reads alarm log entries from a joined SQL result in which each row holds one entry's columns
 * plus one additional information pair. readNext walks the rows and builds an entry from the first
 * row of each new entry id through readEntry. It passes every row's key and value pair, including
 * that first one, into the current entry through readAdditionalInfo. The entry being built is kept
 * in currentEntry between calls, so a batch boundary can fall inside an entry's rows without
 * losing pairs. The column positions set in the static block must match the column order of the
 * result set.
 */
package com.caldazo.slm.alarm.log.persist;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.sen.param.EventSourceId;
import com.caldazo.sen.param.EventType;
import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.sen.param.ProbableCause;
import com.caldazo.sen.param.SpecificProblem;
import com.caldazo.sen.param.SystemIdClass;
import com.caldazo.sen.param.TerminationCause;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.transfer.GenericSQLIterator;
import com.caldazo.slm.alarm.log.transfer.AlarmLogEntryImpl;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The alarm log iterator iterates over the attribute values given
 * by a custom SQL query.  The transfer iterator merges the data
 * together using the entry id to combine additional information
 * with alarm details.
 */
class LogEntryIterator extends GenericSQLIterator
{
  private static final long serialVersionUID = 3258130254328771889L;
  
  private static final CTLogger LOGGER =
    LoggingManager.getLogger(LogEntryIterator.class);

  private static final int ENTRY_ID;
  private static final int LOG_ID;
  private static final int ALARM_ID;
  private static final int NOTIFICATION_ID;
  private static final int TYPE;
  private static final int EVENT_SOURCE_ID;
  private static final int EVENT_TYPE;
  private static final int PERCEIVED_SEVERITY;
  private static final int SYSTEM_ID;
  private static final int SYSTEM_ID_CLASS;
  private static final int TIME_FIRST;
  private static final int TIME_LAST;
  private static final int USER_IDENTITY;
  private static final int COUNT;
  private static final int ADDITIONAL_TEXT;
  private static final int SUBSYSTEM_ID;
  private static final int PROBABLE_CAUSE;
  private static final int SPECIFIC_PROBLEM;
  private static final int TERMINATION_CAUSE;
  private static final int TROUBLE_TICKET_IDS;
  private static final int ADDITIONAL_INFO_KEY;
  private static final int ADDITIONAL_INFO_VALUE;
  private static final int ADDITIONAL_INFO_VALUE_TYPE;

  static
  {
    int index = 1;// JDBC columns are index base 1

    // Each assignment takes the next index, so reordering these lines shifts every later column.
    // As assigned, ENTRY_ID is 1, TYPE is 5, TROUBLE_TICKET_IDS is 20 and
    // ADDITIONAL_INFO_VALUE_TYPE is 23.
    ENTRY_ID = index++;
    LOG_ID = index++;
    ALARM_ID = index++;
    NOTIFICATION_ID = index++;
    TYPE = index++;
    EVENT_SOURCE_ID = index++;
    EVENT_TYPE = index++;
    PERCEIVED_SEVERITY = index++;
    SYSTEM_ID = index++;
    SYSTEM_ID_CLASS = index++;
    TIME_FIRST = index++;
    TIME_LAST = index++;
    USER_IDENTITY = index++;
    COUNT = index++;
    ADDITIONAL_TEXT = index++;
    SUBSYSTEM_ID = index++;
    PROBABLE_CAUSE = index++;
    SPECIFIC_PROBLEM = index++;
    TERMINATION_CAUSE = index++;
    TROUBLE_TICKET_IDS = index++;
    ADDITIONAL_INFO_KEY = index++;
    ADDITIONAL_INFO_VALUE = index++;
    ADDITIONAL_INFO_VALUE_TYPE = index++;
  }

  // constructors

  public LogEntryIterator(ResultSet resultSet) throws RemoteException
  {
    super(resultSet);
  }

  /**
   * Data can be split over many rows and must be combined.
   * This implementation assumes that the results are already
   * sorted by primary id.  Additional information rows are
   * assumed to be contiguous.
   */
  private AlarmLogEntryImpl currentEntry = null;

  /**
   * Returns up to count finished entries. An entry is stored only when a row with a different id
   * appears or the rows run out, so a call may consume more rows than count. Example: with rows of
   * ids 7, 7, 8 and count 1, the first 8 row stores entry 7 and leaves entry 8, with its first
   * pair, in currentEntry. The next call finds no rows and returns entry 8.
   */
  protected final EntityValue[] readNext(int count) throws OMException
  {
    EntityValue[] values = new EntityValue[count];
    
    int i = 0; // values index
    // Checking i < count first stops the loop before next() advances past a row that could not be
    // stored.
    while (i < count && next()) // next() updates/sets the resultSet
    {
      try
      {
        long entryId = resultSet.getLong(ENTRY_ID);
        if (currentEntry == null)
        {
          currentEntry = readEntry(resultSet, entryId);
        }
        else
        {
          // A new id closes the previous entry. That row is then read as the first row of the new
          // entry, and the step below still adds its pair.
          if (entryId != currentEntry.getId())
          {
            values[i++] = currentEntry;
            currentEntry = readEntry(resultSet, entryId);
          }
        }
        // Every row, including the first of an entry, contributes one additional information pair
        // to the entry currently being built.
        readAdditionalInfo(resultSet,
          currentEntry.getAlarmInformation().getAdditionalInformation());
      }
      catch (SQLException e)
      {
        LOGGER.error(e);
        throw new OMException(e);
      }
    }

    // The loop ends early only when next() finds no more rows, so the pending entry is complete.
    // Clearing currentEntry keeps a later call from returning it twice.
    if (i < count)
    {
      if (currentEntry != null)
      {
        values[i++] = currentEntry;
        currentEntry = null;
      }

      // set to empty or reduce to actual number of transfer objects read
      
      if (i == 0)
      {
        values = EMPTY_VALUES;
      }
      else
      {
        // With i entries stored out of count, the batch is cut to a new array of length i.
        EntityValue[] temp = new EntityValue[i];
        System.arraycopy(values, 0, temp, 0, i);
        values = temp;
      }
    }

    return values;
  }

  // not supported as readNext reads the values itself
  
  protected EntityValue makeEntityValue(ResultSet resultSet)
    throws SQLException
  {
    throw new UnsupportedOperationException();
  }
  
  private void readAdditionalInfo(ResultSet resultSet,
                                  AdditionalInformation information)
    throws SQLException
  {
    // The key column is an int mapped through the Key enumeration. The value text gets back the
    // class named beside it; null stays null.
    AdditionalInformation.Key key = (AdditionalInformation.Key)
      AdditionalInformation.Key.getEnumeration(resultSet.getInt(ADDITIONAL_INFO_KEY));
    Object value = AdditionalInfoRow.toValue(resultSet.getString(ADDITIONAL_INFO_VALUE_TYPE),
      resultSet.getString(ADDITIONAL_INFO_VALUE));

    information.put(key, value);
  }
  
  /**
   * Reads only the columns that repeat on every row of one entry, so it runs once per entry id.
   * Enumerated columns come back as ints and are mapped with getEnumeration.
   */
  private AlarmLogEntryImpl readEntry(ResultSet resultSet, long entryId)
    throws SQLException
  {
    AlarmLogEntryImpl entry = new AlarmLogEntryImpl();
    entry.setId(entryId);
    entry.setLogId(resultSet.getLong(LOG_ID));
    entry.setAlarmId(resultSet.getLong(ALARM_ID));
    entry.setNotificationId(resultSet.getLong(NOTIFICATION_ID));
    entry.setType(resultSet.getInt(TYPE));
    entry.setEventSourceId((EventSourceId) EventSourceId.getEnumeration(resultSet.getInt(EVENT_SOURCE_ID)));
    entry.setEventType((EventType) EventType.getEnumeration(resultSet.getInt(EVENT_TYPE)));
    entry.setPerceivedSeverity((PerceivedSeverity) PerceivedSeverity.getEnumeration(
      resultSet.getInt(PERCEIVED_SEVERITY)));
    entry.setSystemId(resultSet.getString(SYSTEM_ID));
    entry.setSystemIdClass((SystemIdClass) SystemIdClass.getEnumeration(
      resultSet.getInt(SYSTEM_ID_CLASS)));
    entry.setTimestampFirst(resultSet.getTimestamp(TIME_FIRST));
    entry.setTimestampLast(resultSet.getTimestamp(TIME_LAST));
    entry.setUserIdentity(resultSet.getString(USER_IDENTITY));
    entry.setCount(resultSet.getInt(COUNT));
    entry.setAdditionalText(resultSet.getString(ADDITIONAL_TEXT));
    entry.setSubSystemId(resultSet.getString(SUBSYSTEM_ID));
    entry.setProbableCause((ProbableCause) ProbableCause.getEnumeration(
      resultSet.getInt(PROBABLE_CAUSE)));
    entry.setSpecificProblem((SpecificProblem) SpecificProblem.getEnumeration(
      resultSet.getInt(SPECIFIC_PROBLEM)));
    entry.setTerminationCause((TerminationCause) TerminationCause.getEnumeration(
      resultSet.getInt(TERMINATION_CAUSE)));
    entry.setTroubleTicketIds(resultSet.getString(TROUBLE_TICKET_IDS));

    return entry;
  }
}
