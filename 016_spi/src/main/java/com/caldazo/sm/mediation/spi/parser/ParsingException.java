package com.caldazo.sm.mediation.spi.parser;

import com.caldazo.sm.mediation.spi.batch.BatchProcessor;

/**
 * Exceptions thrown by parsers.
 * This is a BatchProcessingException because a parser
 * is expected to interface with a batcher/checkpointer layer
 * for which any parsing error equals the need to abort and
 * retry.
 */
public class ParsingException extends BatchProcessor.BatchProcessingException {

  /** A string describing the exception. */
  private final String message;

  /**
   * Constructs a new ParsingException.
   *
   * @param message The exception's message.
   */
  public ParsingException(String message, boolean noMoreData) {
    super(true);
    // The message is kept in its own field and returned by getMessage.
    this.message = message;
  }

  /**
   * Constructs a new ParsingException, with noMoreData set to true.
   *
   * @param message The exception's message.
   */
  public ParsingException(String message) {
    // The single-argument form delegates with noMoreData set to true.
    this(message, true);
  }

  /** {@inheritDoc} */
  @Override
  public String getMessage() {

    return message;
  }
}
