package com.caldazo.sm.mediation.spi.parser;

import com.caldazo.sm.mediation.spi.pipe.Pipe;

import org.apache.log4j.Logger;

/**
 * Abstract parser implementation.
 * Holds a logger and the output Pipe that receives the parsed data.
 */
public abstract class AbstractParser implements Parser {

  /** A logger for logging parsing-related information and issues. */
  protected final Logger logger;

  /** Receives processed data from this parser. */
  protected Pipe output = null;

  /**
   * Output starts null. InputStreamParser refuses to parse until setOutput supplies a pipe.
   */
  protected AbstractParser(Logger logger) {
    this.logger = logger;
  }

  /**
   * {@inheritDoc}
   *
   * @param pipe The Pipe to set as output.
   */
  public void setOutput(Pipe pipe) {
    // Rejecting null keeps output either unset or a usable pipe.
    if (pipe == null) {
      throw new IllegalArgumentException("pipe is null");
    }
    output = pipe;
  }

}
