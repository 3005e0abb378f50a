/*
 * Maps an AlarmInformation transfer object to an ordered record of eleven values. Their positions
 * match the names from getFieldNames, and AlarmRecordProvider appends these values after its own
 * fields.
 */
package com.caldazo.slm.alarm.active.cli;

import com.caldazo.slm.alarm.active.spi.transfer.AlarmInformation;
import com.caldazo.slm.alarm.util.record.RecordProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class AlarmInformationRecordProvider implements RecordProvider {

  public Collection getRecord(Object object) {
    AlarmInformation state = (AlarmInformation) object;
    Collection record = new ArrayList();
    record.add(state.getSystemId());
    record.add(state.getSubSystemId());
    record.add(state.getEventType());
    // eventTime is held as a long; Date reads it as milliseconds since the epoch.
    record.add(new Date(state.getEventTime()));
    record.add(state.getProbableCause());
    record.add(state.getSpecificProblem());
    record.add(state.getPerceivedSeverity());
    record.add(state.getTerminationCause());
    record.add(state.getTroubleTicketIds());
    record.add(state.getAdditionalText());
    record.add(state.getAdditionalInformation());
    return record;
  }

  /**
   * This order must match getRecord one to one, or every later column is mislabelled.
   */
  public Collection getFieldNames() {
    Collection c = new ArrayList();
    c.add("systemId");
    c.add("subSystemId");
    c.add("eventType");
    c.add("eventTime");
    c.add("probableCause");
    c.add("specificProblem");
    c.add("perceivedSeverity");
    c.add("terminationCause");
    c.add("troubleTicketIds");
    c.add("additionalText");
    c.add("additionalInformation");
    return c;
  }

  public String getRecordType() {
    return "alarm-information";
  }

  public String getRecordsType() {
    throw new UnsupportedOperationException();
  }

}
