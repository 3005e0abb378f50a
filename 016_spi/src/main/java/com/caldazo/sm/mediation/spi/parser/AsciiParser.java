package com.caldazo.sm.mediation.spi.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Logger;

/**
 * A Parser for ASCII streams of data with line terminators.
 * Each line is parsed and written as an <code>Object[]</code> (a line) through a Pipe.
 * <br>
 * The base implementation treats each line as a string, but subclasses can override
 * this behaviour by overriding {@link #processLine(int, String)}.
 * <br>
 * It is also possible to set up a prologue through {@link #setPrologue(boolean)},
 * for parsing configuration/info lines that can be mixed with the data we really
 * wish to parse. The decision on whether to ignore the current line is done by
 * overriding {@link #canStart(int, String)}.
 * <br>
 * By default, a prologue is not used.
 */
public class AsciiParser extends InputStreamParser {

  /** Flag for using a prologue for skipping leading lines. */
  protected boolean prologue;

  /**
   * Instantiates a new AsciiParser.
   *
   * @param logger
   */
  public AsciiParser(Logger logger) {
    super(logger);
  }

  /**
   * Activates use of a preamble to determine whether the current line
   * should be processed. When a preamble is required, no parsing will
   * be performed on a line while {@link #canStart(int, String)} returns
   * false. When it returns true, the preamble will be considered to be
   * set and the parser will process the next line instead.
   *
   * @param setPrologue Whether to use a prologue.
   *
   * @see #canStart(int, String)
   */
  public final void setPrologue(boolean setPrologue) {
    prologue = setPrologue;
  }

  /**
   * {@inheritDoc}
   *
   * @param rawReader The InputStreamReader to use in order to read data.
   *
   * @throws IOException If an I/O error occurs or a line parsing fails.
   */
  @Override
  final protected void parse(Reader rawReader) throws IOException, ParsingException {

    int lineNo = 0, processed = 0;
    // Without a prologue, parsing starts at line one. With one, every line up to and including the
    // first that canStart accepts is skipped.
    boolean started = !prologue;
    BufferedReader reader = new BufferedReader(rawReader);
    String line;

    while ((line = reader.readLine()) != null) {

      // Numbering is 1-based and counts skipped prologue lines too, so line numbers match the
      // source.
      lineNo++;

      if (!started) {
        if (canStart(lineNo, line)) {
          started = true;
        }
        // The line that opens parsing is itself not processed.
        continue;
      }

      // canFinish is checked before processing, so the finishing line never reaches the output. It
      // is consulted only after the prologue.
      if (canFinish(lineNo, line)) {
        break;
      }

      if (processLine(lineNo, line)) {
        // Lines that processLine rejects are read but not counted in the debug total.
        processed++;
      }
    }

    // Closing the buffered reader also closes the wrapped reader and its stream.
    reader.close();

    logger.debug("Parsed " + processed + " lines");
  }

  /**
   * Overridable method to determine whether parsing should start.
   * Used only if requested to use a prologue with {@link #setPrologue(boolean)}.
   *
   * @param lineNo The current line number.
   * @param line The current line string.
   *
   * @return True if line should start being parsed, false otherwise.
   *
   * @throws ParsingException
   *
   * @see #setPrologue(boolean)
   */
  protected boolean canStart(int lineNo, String line) throws ParsingException {

    // The default accepts the first line, so with a prologue only line 1 is skipped.
    return true;
  }

  /**
   * Overridable method for processing a single line.
   * This base method treats the line as an Object[] with one element, which is
   * the string itself. Subclasses are expected to override this to split the
   * line into an Object[] and write it to the output pipe.
   *
   * @param lineNo The number of the line being processed.
   * @param line The string to process.
   *
   * @return Whether the line was actually processed.
   *
   * @throws ParsingException If a parsing error occurs.
   */
  protected boolean processLine(int lineNo, String line) throws ParsingException {

    output.process(new Object[] {line});

    return true;
  }

  /**
   * Overridable method to determine whether parsing should finish.
   * Subclasses will want to override this to set a postscript.
   *
   * @param lineNo The current line number.
   * @param line The current line string.
   *
   * @return True if parsing should finish, false otherwise.
   *
   * @throws ParsingException If a parsing error occurs.
   */
  protected boolean canFinish(int lineNo, String line) throws ParsingException {

    return false;
  }
}
