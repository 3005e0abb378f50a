package com.caldazo.slm.alarm.util.record;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Buffered writer of an HTML document: head and body open with the title, the content written by
 * subclasses, then the end of body and document.
 *
 */
public class HtmlWriter {

    /** Default buffer size. */
    private static final int DEFAULT_BUFFER = 8192;

    /** The buffered output. */
    private final BufferedWriter out;

    /**
     * Constructor.
     *
     * @param writer writer
     */
    public HtmlWriter(Writer writer) {
        // Uses a buffer of 8192 characters.
        this(writer, DEFAULT_BUFFER);
    }

    /**
     * Constructor.
     *
     * @param writer writer
     * @param bufsize buffer size
     */
    public HtmlWriter(Writer writer, int bufsize) {
        // No flush method exists, so text reaches the writer only when the buffer fills or close
        // is called.
        this.out = new BufferedWriter(writer, bufsize);
    }

    /**
     * Opens the document with the given title and opens its body.
     *
     * @param name title of the document
     * @throws IOException if an I/O error occurs
     */
    public void openDocument(String name) throws IOException {
        // Only the title is escaped. The surrounding markup is written as it is.
        write("<html>\n<head>\n<title>" + toHtml(name) + "</title>\n</head>\n<body>\n");
    }

    /**
     * Closes the body and the document.
     *
     * @throws IOException if an I/O error occurs
     */
    public void closeDocument() throws IOException {
        // This only ends the markup. close is still needed to get the buffered text out.
        write("</body>\n</html>\n");
    }

    /**
     * @param value a value
     * @return the text of the value with the HTML special characters escaped
     */
    protected String toHtml(Object value) {
        // String.valueOf turns a null value into the text "null".
        String text = String.valueOf(value);
        // Sized for the unescaped text. The buffer grows when escapes are added.
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                buffer.append("&lt;");
                break;
            case '>':
                buffer.append("&gt;");
                break;
            // Existing entities are escaped again: "&lt;" becomes "&amp;lt;".
            case '&':
                buffer.append("&amp;");
                break;
            case '"':
                buffer.append("&quot;");
                break;
            default:
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Writes text as it is.
     *
     * @throws IOException if an I/O error occurs
     */
    public void write(String text) throws IOException {
        // Nothing is escaped here, so values must go through toHtml first.
        this.out.write(text);
    }

    /**
     * Flushes and closes the underlying writer.
     *
     * @throws IOException if an I/O error occurs
     */
    public void close() throws IOException {
        this.out.close();
    }
}
