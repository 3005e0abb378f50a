package com.caldazo.sm.mediation.spi.parser;

import com.caldazo.sm.mediation.spi.raw.RawData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.log4j.Logger;

/**
 * This class provides a base for developing parsers that read data from a InputStream.
 * It takes care of creating a Reader from the InputStream returned by a RawData. It
 * also takes care of message logging, proper use of the input/output interfaces, and
 * closing streams where appropriate. Subclasses must provide only the methods of moving
 * input from their internal Reader and sending it differently to the output Pipe.
 */
public abstract class InputStreamParser extends AbstractParser {

  /**
   * Constructs a new InputStreamParser.
   *
   * @param logger A Logger.
   */
  protected InputStreamParser(Logger logger) {
    super(logger);
  }

  /**
   * {@inheritDoc}
   * This implementation takes care of opening and logging the process.
   * Specific reading/recognizing/processing is performed by calls to
   * {@link #parse(Reader)}.
   *
   * @param rawData The RawData to parse.
   *
   * @throws ParsingException If an error occurs on the parsing work.
   */
  @Override
  public void parse(RawData rawData) throws ParsingException {

    // Checked before anything is opened, so a missing output fails without touching the raw data.
    if (output == null) {

      throw new IllegalStateException("output pipe not set on parser");
    }

    // The pipe is opened before reading and closed in finally, so it is closed even when parsing
    // throws.
    output.open();
    logger.debug("Starting parsing " + rawData);

    try {

      // No charset is given, so the platform default charset decodes the stream.
      Reader rawReader = new InputStreamReader(rawData.getInputStream());
      // I/O failures are rethrown as ParsingException, a batch processing exception, carrying only
      // the message.
      try {

        parse(rawReader);

      } finally {

        rawReader.close();
      }

    } catch (IOException ioException) {

      // converting it to a Batch exception because we
      // are dealing with a batcher/checkpointer
      throw new ParsingException(ioException.getMessage(), true);

    } finally {

      output.close();
    }

    logger.debug("Finished parsing " + rawData);
  }

  /**
   * Performs parsing using characters read from a Reader.
   *
   * @param rawReader The InputStreamReader to use in order to read data.
   *
   * @throws IOException If an I/O error occurs or a line parsing fails.
   */
  abstract protected void parse(Reader rawReader) throws IOException, ParsingException;
}
