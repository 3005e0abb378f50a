/*
 * Flattens an AdditionalInformation object into a record for the record-export utilities. For each
 * entry, the record holds the inner entry provider followed by that entry's key and value record.
 * A consumer can use that provider to label the nested pair.
 */
package com.caldazo.slm.alarm.active.cli;

import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.slm.alarm.util.record.RecordProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdditionalInformationRecordProvider implements RecordProvider {

  public Collection getRecord(Object object) {
    AdditionalInformation ai = (AdditionalInformation) object;
    Collection record = new ArrayList();
    EntryRecordProvider erp = new EntryRecordProvider();
    Iterator it = ai.iterator();
    while (it.hasNext()) {
      // The same provider instance goes before every entry's sub-record, so n entries give a
      // record of 2n elements, and an empty AdditionalInformation gives an empty record.
      record.add(erp);
      AdditionalInformation.Entry e = (AdditionalInformation.Entry) it.next();
      record.add(erp.getRecord(e));
    }
    return record;
  }

  public Collection getFieldNames() {
    return Collections.singletonList("entry");
  }

  public String getRecordType() {
    return "additional-information";
  }

  public String getRecordsType() {
    // Only the singular record type is defined at this level; asking for the plural type throws
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  private class EntryRecordProvider implements RecordProvider {
    public Collection getRecord(Object object) {
      AdditionalInformation.Entry key = (AdditionalInformation.Entry) object;
      Collection record = new ArrayList();
      record.add(key.getKey());
      record.add(key.getValue());
      return record;
    }

    public Collection getFieldNames() {
      List names = new ArrayList();
      names.add("key");
      names.add("value");
      return names;
    }

    public String getRecordType() {
      return "entry";
    }

    public String getRecordsType() {
      return "additional-information";
    }
  }

}
