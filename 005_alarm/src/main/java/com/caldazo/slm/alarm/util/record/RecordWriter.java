package com.caldazo.slm.alarm.util.record;

import java.io.IOException;
import java.util.Collection;

/**
 * Record writer.
 *
 */
public interface RecordWriter {

    /**
     * Writes the given records.
     *
     * @param records records
     * @throws IOException if an I/O error occurs
     */
    void writeRecords(Collection records) throws IOException;

    /**
     * Closes the writer.
     *
     * @throws IOException if an I/O error occurs
     */
    void close() throws IOException;
}
