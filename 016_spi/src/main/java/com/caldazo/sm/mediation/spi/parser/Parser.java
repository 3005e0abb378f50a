package com.caldazo.sm.mediation.spi.parser;

import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.raw.RawData;

/**
 * Interface defining the behaviour of a parser.
 * Parsers turn input coming from a {@link RawData} into something more manipulable.
 */
public interface Parser {

  /**
   * Sets the output this Parser is expected to write processed data onto.
   *
   * @param pipe The Pipe to set as output.
   */
  void setOutput(Pipe pipe);

  /**
   * Called to parse the given raw data.
   *
   * @param input The RawData to parse.
   *
   * @throws ParsingException If the parser encounters a problem.
   */
  void parse(RawData input) throws ParsingException;
}
