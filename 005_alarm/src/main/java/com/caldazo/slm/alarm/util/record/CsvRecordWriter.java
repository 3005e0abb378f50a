/*
 * Writes a batch of arbitrary objects as CSV lines: RecordProvider turns each object into a
 * collection of fields, which is then written as one record. The constructors differ only in the
 * CSVWriter options they pass on (buffer size, delimiter and full quoting), and each one stores
 * the same provider. Output is flushed once per batch, not once per record.
 */
package com.caldazo.slm.alarm.util.record;

import com.caldazo.csv.CSVWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * RecordWriter implementation for CSV files.
 *
 */
public class CsvRecordWriter extends CSVWriter implements RecordWriter {

    /** The record provider implementation. */
    private final RecordProvider recordProvider;

    /** Constructor. */
    public CsvRecordWriter(Writer writer, RecordProvider recordProvider) {
        super(writer);
        this.recordProvider = recordProvider;
    }

    /** Constructor. */
    public CsvRecordWriter(Writer writer, int bufsize, RecordProvider recordProvider) {
        super(writer, bufsize);
        this.recordProvider = recordProvider;
    }

    /** Constructor. */
    public CsvRecordWriter(Writer writer, char delimiter, RecordProvider recordProvider) {
        super(writer, delimiter);
        this.recordProvider = recordProvider;
    }

    /** Constructor. */
    public CsvRecordWriter(Writer writer, int bufsize, char delimiter, RecordProvider recordProvider) {
        super(writer, bufsize, delimiter);
        this.recordProvider = recordProvider;
    }

    /** Constructor. */
    public CsvRecordWriter(Writer writer, char delimiter, boolean fullyQuoted, RecordProvider recordProvider) {
        super(writer, delimiter, fullyQuoted);
        this.recordProvider = recordProvider;
    }

    /** Constructor. */
    public CsvRecordWriter(Writer writer, int bufsize, char delimiter, boolean fullyQuoted, RecordProvider recordProvider) {
        super(writer, bufsize, delimiter, fullyQuoted);
        this.recordProvider = recordProvider;
    }

    /**
     * Converts the given object into a record and writes it.
     */
    private void writeRecord(Object record) throws IOException {
        // RecordProvider.getRecord decides the number and order of fields in each CSV line.
        writeRecord(recordProvider.getRecord(record));
    }

    /**
     * {@inheritDoc}
     */
    public void writeRecords(Collection records) throws IOException {
        try {
            // A null collection throws NullPointerException here, while an empty collection writes
            // nothing but is still flushed.
            Iterator iter = records.iterator();
            while (iter.hasNext()) {
                Object record = iter.next();
                writeRecord(record);
            }
            // If a record fails, this flush is skipped and the IOException reaches the caller, so
            // earlier lines may still sit in the buffer.
            flush();
        } catch (IOException e) {
            throw e;
        }
    }
}
