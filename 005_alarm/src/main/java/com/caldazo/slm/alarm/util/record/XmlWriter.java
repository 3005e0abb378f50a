package com.caldazo.slm.alarm.util.record;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Buffered writer of an XML document: the declaration, then the text that subclasses build with
 * the tag helpers.
 *
 */
public class XmlWriter {

    /** Default buffer size. */
    private static final int DEFAULT_BUFFER = 8192;

    /** The buffered output. */
    private final BufferedWriter out;

    /**
     * Constructor.
     *
     * @param writer writer
     */
    public XmlWriter(Writer writer) {
        this(writer, DEFAULT_BUFFER);
    }

    /**
     * Constructor.
     *
     * @param writer writer
     * @param bufsize buffer size
     */
    public XmlWriter(Writer writer, int bufsize) {
        // No flush method exists, so text reaches the writer only when the buffer fills or close
        // is called.
        this.out = new BufferedWriter(writer, bufsize);
    }

    /**
     * Writes the XML declaration.
     *
     * @throws IOException if an I/O error occurs
     */
    public void openDocument() throws IOException {
        // The declaration names UTF-8, but the bytes follow the encoding of the Writer given to
        // the constructor. The two match only if that Writer encodes UTF-8.
        write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }

    /**
     * Ends the document; the declaration needs no end, so subclasses write their root's end.
     *
     * @throws IOException if an I/O error occurs
     */
    protected void closeDocument() throws IOException {
    }

    /**
     * Appends a start tag.
     */
    protected void openTag(StringBuffer buffer, String name) {
        // The name is appended unescaped, so it must already be a valid XML name.
        buffer.append('<').append(name).append('>');
    }

    /**
     * Appends an end tag.
     */
    protected void closeTag(StringBuffer buffer, String name) {
        buffer.append('<').append('/').append(name).append('>');
    }

    /**
     * Appends an element holding the escaped text of the value; a null value gives an empty
     * element.
     */
    protected void simpleTag(StringBuffer buffer, String name, Object value) {
        // A null value gives <name/>, while an empty string gives <name></name>.
        if (value == null) {
            buffer.append('<').append(name).append("/>");
            return;
        }
        openTag(buffer, name);
        // The value's toString is what gets escaped.
        escape(buffer, value.toString());
        closeTag(buffer, name);
    }

    /**
     * Replaces all five predefined XML entities, so the text can also sit in attribute values
     * quoted either way: a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
     */
    private static void escape(StringBuffer buffer, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                buffer.append("&lt;");
                break;
            case '>':
                buffer.append("&gt;");
                break;
            case '&':
                buffer.append("&amp;");
                break;
            case '"':
                buffer.append("&quot;");
                break;
            case '\'':
                buffer.append("&apos;");
                break;
            default:
                buffer.append(c);
            }
        }
    }

    /**
     * Writes text as it is.
     *
     * @throws IOException if an I/O error occurs
     */
    public void write(String text) throws IOException {
        // Nothing is escaped here. Element text should go through simpleTag.
        this.out.write(text);
    }

    /**
     * Flushes and closes the underlying writer.
     *
     * @throws IOException if an I/O error occurs
     */
    public void close() throws IOException {
        // Closing the BufferedWriter flushes it first, then closes the given writer.
        this.out.close();
    }
}
