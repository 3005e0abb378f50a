package com.caldazo.slm.alarm.util.record;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * HTML Table Writer implementation.
 *
 */
public class HtmlTableWriter extends HtmlWriter {

    /** Record provider implementation. */
    protected final RecordProvider recordProvider;

    /**
     * Constructor.
     *
     * @param writer writer
     * @param recordProvider record provider
     */
    public HtmlTableWriter(Writer writer, RecordProvider recordProvider) {
        super(writer);
        this.recordProvider = recordProvider;
    }

    /**
     * Constructor.
     *
     * @param writer writer
     * @param bufsize buffer size
     * @param recordProvider record provider
     */
    public HtmlTableWriter(Writer writer, int bufsize, RecordProvider recordProvider) {
        super(writer, bufsize);
        this.recordProvider = recordProvider;
    }

    /**
     * {@inheritDoc}
     * Inherited method invoked. Also opens a table with a border of 1.
     * Note the table has not been closed. That would be made when the
     * {@link #closeDocument()} method was invoked.
     */
    public void openDocument(String name) throws IOException {
        super.openDocument(name);
        // The table stays open until closeDocument; any call to openDocument must be paired with
        // closeDocument or the HTML is left unterminated.
        write("<table border=\"1\">\n");
        Collection fieldNames = recordProvider.getFieldNames();
        writeHeadings(fieldNames);
    }

    /**
     * {@inheritDoc}
     * Before invoking the inherited method, this method closes the table.
     */
    public void closeDocument() throws IOException {
        // The table end tag must precede the inherited document closing so the tags nest
        // correctly.
        write("</table>\n");
        super.closeDocument();
    }

    /**
     * Writes the given records as documents of the given name.
     *
     * @param name name
     * @param records records to write
     * @throws IOException if an I/O error occurs
     */
    public void writeDocument(String name, Collection records) throws IOException {
        openDocument(name);
        Iterator it = records.iterator();
        while (it.hasNext()) {
            Object record = it.next();
            writeRecord(recordProvider.getRecord(record));
        }
        closeDocument();
    }

    private void writeHeadings(Collection headings) throws IOException {
        // A null row tag writes headings as bare th cells, without a tr wrapper.
        writeRecord(headings, null, "th");
    }

    /**
     * Writes a record. The record is enclosed within a &lt;TR&gt; tag,
     * as this method writes HTML rows.
     *
     * @param values values contained in the row
     * @throws IOException if an I/O error occurs
     */
    protected void writeRecord(Collection values) throws IOException {
        writeRecord(values, "tr", "td");
    }

    /**
     * Writes a record.
     *
     * @param values values contained in the row
     * @param rowTag tag to use for the row. Can be null, which means not using
     *        such a tag.
     * @param itemTag tag to use for each item in the row
     * @throws IOException if an I/O error occurs
     */
    private void writeRecord(Collection values, String rowTag, String itemTag) throws IOException {
        // Se tolera que el registro sea null pero se escribe una lista vacía
        if (values == null) {
            // A null record yields an empty row, or nothing between tags, instead of failing.
            values = Collections.EMPTY_LIST;
        }
        StringBuffer buf = new StringBuffer();
        // This flag is set but never read; cell output does not depend on it.
        boolean first = false;
        Iterator it = values.iterator();
        if (rowTag != null) {
            buf.append('<');
            buf.append(rowTag);
            buf.append('>');
            buf.append('\n');
        }
        while (it.hasNext()) {
            if (!first) {
                first = true;
            }
            buf.append('\t');
            buf.append('<');
            buf.append(itemTag);
            buf.append('>');
            Object value = it.next();
            if (value == null) {
                // A null cell becomes a non-breaking space so the cell still renders in the table.
                buf.append("&nbsp;");
            } else {
                // Values go through toHtml before output.
                buf.append(toHtml(value));
            }
            buf.append('<');
            buf.append('/');
            buf.append(itemTag);
            buf.append('>');
            buf.append('\n');
        }
        if (rowTag != null) {
            buf.append('<');
            buf.append('/');
            buf.append(rowTag);
            buf.append('>');
            buf.append('\n');
        }
        write(buf.toString());
    }
}
