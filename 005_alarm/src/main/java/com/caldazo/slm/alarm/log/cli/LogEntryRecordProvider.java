/*
 * Turns alarm log entries into exported records by reusing the alarm record and appending the
 * entry type as the final value.
 */
package com.caldazo.slm.alarm.log.cli;

import com.caldazo.slm.alarm.active.cli.AlarmRecordProvider;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLogEntry;

import java.util.Collection;

public class LogEntryRecordProvider extends AlarmRecordProvider {
  // Adds the entry type to the alarm record
  public Collection getRecord(Object o) {
    AlarmLogEntry entry = (AlarmLogEntry) o;
    Collection record = super.getRecord(entry);
    record.add(Integer.toString(entry.getType()));
    return record;
  }

  public Collection getFieldNames() {
    // Appending "type" last keeps the name list aligned with getRecord, which also appends the
    // type value last.
    Collection fieldNames = super.getFieldNames();
    fieldNames.add("type");
    return fieldNames;
  }

  public String getRecordType() {
    return "alarm-log-entry";
  }
}
