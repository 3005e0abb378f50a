package com.caldazo.sm.mediation.spi.parser;

import org.apache.log4j.Logger;

/**
 * An ASCII parser where columns are determined by specifying end positions.
 */
public class FixedAsciiParser extends AsciiParser {

  /** The field positions. */
  protected int[] fields;

  /**
   * Instantiates a new FixedAsciiParser.
   *
   * @param logger
   */
  public FixedAsciiParser(Logger logger) {
    super(logger);
  }

  /**
   * Sets the fields used for parsing.
   *
   * @param newFields End position (exclusive, 0-based) of each field.
   */
  public void setFields(int[] newFields) {
    fields = newFields;
  }

  /**
   * {@inheritDoc}
   * This implementation divides a line into fields and writes the result into
   * the output Pipe. The fields are determined by the last field position set
   * through {@link #setFields(int[])}.
   *
   * @param lineNo The number of the line being processed.
   * @param line The string to process.
   *
   * @return Whether the line was actually processed.
   */
  @Override
  protected boolean processLine(int lineNo, String line) {

    // Fields past the end of a short line stay null. Example: fields {3,6,9} on "ab cd" (length 5)
    // give "ab", "cd", then null, because the loop stops once prev is 6.
    Object[] data = new Object[fields.length];
    int len = line.length();

    if (len == 0) {

      // Empty lines are skipped and not counted as processed.
      return false;
    }

    for (int i = 0, prev = 0; i < fields.length && prev <= len; prev = fields[i], i++) {

      int end = (fields[i] < len ? fields[i] : len);
      data[i] = line.substring(prev, end).trim();
    }

    output.process(data);

    return true;
  }
}
