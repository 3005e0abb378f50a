/*
 * Output goes through a BufferedWriter over the given writer. Each writeRecord call joins the
 * fields with the delimiter, with no delimiter before the first field, and ends the line with
 * newLine. A null field is written as empty text. Output reaches the wrapped writer only when the
 * buffer fills, or on flush or close.
 */
package com.caldazo.csv;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * Writes records as lines of comma separated values. A field is quoted when it holds the delimiter,
 * a quote or a line break (or always, when fully quoted); a quote inside is doubled.
 */
public class CSVWriter {

	private static final int DEFAULT_BUFFER = 8192;

	private final BufferedWriter out;

	private final char delimiter;

	private final boolean fullyQuoted;

	public CSVWriter(Writer writer) {
		this(writer, DEFAULT_BUFFER, ',', false);
	}

	public CSVWriter(Writer writer, int bufsize) {
		this(writer, bufsize, ',', false);
	}

	public CSVWriter(Writer writer, char delimiter) {
		this(writer, DEFAULT_BUFFER, delimiter, false);
	}

	public CSVWriter(Writer writer, int bufsize, char delimiter) {
		this(writer, bufsize, delimiter, false);
	}

	public CSVWriter(Writer writer, char delimiter, boolean fullyQuoted) {
		this(writer, DEFAULT_BUFFER, delimiter, fullyQuoted);
	}

	/**
	 * Every other constructor delegates here. The defaults are a buffer of 8192 chars, a comma
	 * delimiter and quoting only where needed.
	 */
	public CSVWriter(Writer writer, int bufsize, char delimiter, boolean fullyQuoted) {
		this.out = new BufferedWriter(writer, bufsize);
		this.delimiter = delimiter;
		this.fullyQuoted = fullyQuoted;
	}

	public void writeRecord(Collection record) throws IOException {
		Iterator fields = record.iterator();
		boolean first = true;
		while (fields.hasNext()) {
			if (!first) {
				out.write(delimiter);
			}
			first = false;
			Object field = fields.next();
			String text = field == null ? "" : field.toString();
			// For example, the field He said "hi" is written as "He said ""hi""", and a,b becomes
			// "a,b" when the delimiter is a comma.
			if (fullyQuoted || text.indexOf(delimiter) >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0
					|| text.indexOf('\r') >= 0) {
				out.write('"');
				out.write(text.replace("\"", "\"\""));
				out.write('"');
			} else {
				out.write(text);
			}
		}
		// newLine writes the platform line separator, so the line ending depends on the system.
		out.newLine();
	}

	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * Closing the BufferedWriter flushes it and also closes the wrapped writer.
	 */
	public void close() throws IOException {
		out.close();
	}
}
