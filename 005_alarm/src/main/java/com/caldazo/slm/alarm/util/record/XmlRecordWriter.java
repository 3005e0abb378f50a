package com.caldazo.slm.alarm.util.record;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * RecordWriter implementation for XML files.
 *
 */
public class XmlRecordWriter extends XmlWriter implements RecordWriter {

    /** The record provider implementation. */
    private final RecordProvider recordProvider;

    /** Field names. */
    private final String[] fieldNames;

    /** Indicates if the document has already been opened. */
    private boolean isDocumentOpen = false;

    /**
     * Constructor.
     *
     * @param writer
     *            writer
     * @param recordProvider
     *            record provider
     */
    public XmlRecordWriter(Writer writer, RecordProvider recordProvider) {
        super(writer);
        this.recordProvider = recordProvider;
        // Se convierte en una vez los nombres de los campos en un array
        Collection names = this.recordProvider.getFieldNames();
        // Field names are fixed at construction; later changes in the provider are not picked up.
        fieldNames = (String[]) names.toArray(new String[0]);
    }

    /**
     * Constructor.
     *
     * @param writer writer
     * @param bufsize buffer size
     * @param recordProvider record provider
     */
    public XmlRecordWriter(Writer writer, int bufsize, RecordProvider recordProvider) {
        super(writer, bufsize);
        this.recordProvider = recordProvider;
        // Se convierte en una vez los nombres de los campos en un array
        Collection names = this.recordProvider.getFieldNames();
        fieldNames = (String[]) names.toArray(new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    public void writeRecords(Collection records) throws IOException {
        try {
            if (!isDocumentOpen) {
                // openDocument sets isDocumentOpen, so the root element is written once across
                // repeated writeRecords calls.
                openDocument();
            }
            Iterator iter = records.iterator();
            while (iter.hasNext()) {
                Object record = iter.next();
                writeRecord(recordProvider.getRecord(record));
            }
        } catch (IOException e) {
            throw e;
        }
    }

    private void writeRecord(Collection record) throws IOException {
        StringBuffer buffer = new StringBuffer();
        buffer.append('\t');
        // Each record is wrapped in the provider's single-record type, indented one tab inside the
        // root element.
        openTag(buffer, recordProvider.getRecordType());
        buffer.append('\n');
        int i = 0;
        Iterator iter = record.iterator();
        while (iter.hasNext()) {
            buffer.append('\t');
            buffer.append('\t');
            Object value = iter.next();
            // The n-th value is paired with the n-th field name; a record with more values than
            // field names throws ArrayIndexOutOfBoundsException, fewer leaves trailing names
            // unused.
            String fieldName = fieldNames[i++];
            simpleTag(buffer, fieldName, value);
            buffer.append('\n');
        }
        buffer.append('\t');
        closeTag(buffer, recordProvider.getRecordType());
        buffer.append('\n');
        write(buffer.toString());
    }

    /**
     * {@inheritDoc}
     */
    public void openDocument() throws IOException {
        // Set before writing so a failure partway still lets close attempt to write the closing
        // tag.
        isDocumentOpen = true;
        super.openDocument();
        StringBuffer buffer = new StringBuffer();
        openTag(buffer, recordProvider.getRecordsType());
        buffer.append('\n');
        write(buffer.toString());
    }

    /**
     * {@inheritDoc}
     */
    protected void closeDocument() throws IOException {
        StringBuffer buffer = new StringBuffer();
        // Must match the root tag opened with getRecordsType in openDocument.
        closeTag(buffer, recordProvider.getRecordsType());
        buffer.append('\n');
        write(buffer.toString());
    }

    /**
     * {@inheritDoc}
     */
    public void close() throws IOException {
        if (isDocumentOpen) {
            // isDocumentOpen is not reset, so a second close call writes the closing root tag
            // again.
            closeDocument();
        }
        super.close();
    }
}
