/*
 * Builds records for ActiveAlarm objects: id, count and first and last times, followed by the
 * alarm's information fields from a reused AlarmInformationRecordProvider. Field names are
 * assembled in the same order.
 */
package com.caldazo.slm.alarm.active.cli;

import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.util.record.RecordProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class AlarmRecordProvider implements RecordProvider {

  private final AlarmInformationRecordProvider infoProvider =
      new AlarmInformationRecordProvider();

  public Collection getRecord(Object object) {
    ActiveAlarm a = (ActiveAlarm) object;
    Collection record = new ArrayList();
    record.add(new Long(a.getAlarmId()));
    record.add(new Integer(a.getCount()));
    record.add(new Date(a.getTimeFirst()));
    record.add(new Date(a.getTimeLast()));
    // addAll flattens the information record into this one, giving 4 + 11 = 15 values that line up
    // with the 15 names.
    record.addAll(infoProvider.getRecord(a.getAlarmInformation()));
    return record;
  }

  public Collection getFieldNames() {
    Collection c = new ArrayList();
    c.add("alarmId");
    c.add("count");
    c.add("timeFirst");
    c.add("timeLast");
    c.addAll(infoProvider.getFieldNames());
    return c;
  }

  public String getRecordType() {
    return "active-alarm";
  }

  public String getRecordsType() {
    return "active-alarms";
  }

}
