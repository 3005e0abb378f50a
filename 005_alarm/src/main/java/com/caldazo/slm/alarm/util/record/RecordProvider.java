package com.caldazo.slm.alarm.util.record;

import java.util.Collection;

/**
 * Record provider.
 */
public interface RecordProvider {

    /**
     * Transforms the given object into a record.
     *
     * @param object object
     * @return record of the object
     */
    Collection getRecord(Object object);

    /**
     * Retrieves the field names.
     *
     * @return field names
     */
    Collection getFieldNames();

    /**
     * Retrieves the type of one record.
     *
     * @return type of one record
     */
    String getRecordType();

    /**
     * Retrieves the type of all of the records.
     *
     * @return records type
     */
    String getRecordsType();
}
