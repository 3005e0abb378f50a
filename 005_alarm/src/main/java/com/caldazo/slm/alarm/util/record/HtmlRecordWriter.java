package com.caldazo.slm.alarm.util.record;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * RecordWriter implementation for HTML files.
 *
 */
public class HtmlRecordWriter extends HtmlTableWriter implements RecordWriter {

    /** Indicates if the document has already been opened. */
    private boolean isDocumentOpen = false;

    /**
     * Constructor.
     *
     * @param writer writer
     * @param recordProvider record provider
     */
    public HtmlRecordWriter(Writer writer, RecordProvider recordProvider) {
        super(writer, recordProvider);
    }

    /**
     * Constructor.
     *
     * @param writer writer
     * @param bufsize buffer size
     * @param recordProvider record provider
     */
    public HtmlRecordWriter(Writer writer, int bufsize, RecordProvider recordProvider) {
        super(writer, bufsize, recordProvider);
    }

    /**
     * {@inheritDoc}
     */
    public void writeRecords(Collection records) throws IOException {
        // The document and table header are written only on the first call, so writeRecords can be
        // called repeatedly and appends rows to one table.
        if (!isDocumentOpen) {
            isDocumentOpen = true;
            // The records type is the document name; the heading row comes from the provider's
            // field names.
            openDocument(recordProvider.getRecordsType());
        }
        try {
            Iterator iter = records.iterator();
            while (iter.hasNext()) {
                Object record = iter.next();
                writeRecord(recordProvider.getRecord(record));
            }
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void close() throws IOException {
        // closeDocument runs only if something was opened, so closing an unused writer emits no
        // empty document.
        if (isDocumentOpen) {
            isDocumentOpen = false;
            closeDocument();
        }
        // The underlying writer is closed after the closing tags are written, never before.
        super.close();
    }
}
