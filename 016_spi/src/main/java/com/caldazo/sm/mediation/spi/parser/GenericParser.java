package com.caldazo.sm.mediation.spi.parser;

import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.raw.RawData;
import com.caldazo.sm.mediation.spi.transformer.Transformer;

/**
 * A Parser implementation that internally uses a specific Parser implementation
 * and a Transformer to convert the Parser's output.
 * This class just delegates all {@link #setOutput(Pipe)} calls to the
 * internal Transformer, and the {@link #parse(RawData)} calls to the internal
 * Parser. The internal Parser's output is set to the internal Transformer
 * when the object is constructed.
 */
public class GenericParser implements Parser {

  /** Performs actual parsing of the RawData received by this parser. */
  private final Parser parser;

  /** A Transformer that will specifically transform the parsed lines. */
  private final Transformer transformer;

  /**
   * Constructs a new GenericParser.
   *
   * @param parser Parser used for doing actual parsing of raw data.
   * @param transformer Transformer used for transforming the parser's output.
   */
  public GenericParser(Parser parser, Transformer transformer) {

    this.parser = parser;
    this.transformer = transformer;
    // Wiring happens once here, so the transformer always sits between the inner parser and the
    // final output. Later setOutput calls change only the transformer's output.
    this.parser.setOutput(transformer);
  }

  /**
   * {@inheritDoc}
   * This implementation just calls the internally used Parser's
   * {@link Parser#parse(RawData)}.
   *
   * @param rawData The RawData to parse.
   *
   * @throws ParsingException If an error occurs on the parsing work.
   */
  public void parse(RawData rawData) throws ParsingException {

    parser.parse(rawData);
  }

  /**
   * {@inheritDoc}
   * This implementation just delegates to the internal Transformer's
   * setOutput method.
   *
   * @param pipe The Pipe to set as output.
   */
  public void setOutput(Pipe pipe) {

    // Redirecting the transformer leaves the parser-to-transformer link from the constructor
    // intact.
    transformer.setOutput(pipe);
  }
}
