package com.caldazo.sm.mediation.spi.parser;

import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.raw.RawData;
import com.caldazo.sm.mediation.spi.transformer.Joiner;

import java.util.Iterator;
import java.util.Map;

/**
 * A parser that seamlessly parses a RawData which contains subsets
 * of data, without needing to know it in advance.
 * It uses a specialized "joiner" transformer that adds an ID to the
 * received output from the internal parser it.
 * This class can be extended (or decorated) in order to perform additional
 * specialized processing for the actual parsing.
 * <br>
 * Used in conjunction with a {@link Joiner}-derived writer in order
 * to seamlessly parse and write raw data made of a set of subsets.
 * For example, imagine that a CSVParser and CSVWriter with line header
 * both use a Joiner. One could construct a SubsetsParser around the
 * CSVParser that adds the subset ID to the output, and those rows
 * would be streamed into the CSV Writer (also using a Joiner) that
 * would use the subset ID to replace line header infos.
 * @see Joiner
 */
public class SubsetsParser implements Parser {

  /** Internal parser used to parse subsets data. */
  private final Parser parser;

  /** Internal "joiner" pipe used to map subset IDs to the index originally
   * used. */
  private final SubsetsJoiner joiner;

  public SubsetsParser(Parser parser) {

    this.parser = parser;
    this.joiner = new SubsetsJoiner();
    // The inner parser writes to the joiner, so every row gets the current subset id before
    // reaching the output set later.
    this.parser.setOutput(joiner);
  }

  /**
   * Informs the subset joiner which input row index shall receive the
   * subset's ID when all rows of a given subset are being parsed.
   * If not set, no ID is added.
   *
   * @param index Input row index where the ID will go.
   * @see Joiner#setIndex(int)
   */
  public void setIndex(int index) {
    joiner.setIndex(index);
  }

  /**
   * {@inheritDoc}
   * This implementation is responsible for iterating through all
   * subsets and sending them for parsing.
   *
   * @param rawData The RawData to parse.
   *
   * @throws ParsingException If the parser encounters a problem.
   */
  public void parse(RawData rawData) throws ParsingException {

    Map subsets = rawData.getSubsets();
    // The joiner is told the number of subsets before any subset is parsed.
    joiner.setInputs(subsets.size());

    for (Iterator iter = subsets.entrySet().iterator(); iter.hasNext();) {

      Map.Entry entry = (Map.Entry) iter.next();
      String id = (String) entry.getKey();
      // The id is set before the subset is parsed, so every row that subset emits carries it.
      // Subsets are visited in the map's iteration order.
      joiner.setId(id);

      RawData subset = (RawData) entry.getValue();

      try {

        parser.parse(subset);

      } catch (ParsingException exception) {

        // Rewrapping adds the subset id to the message. Only the message of the inner exception is
        // kept.
        throw new ParsingException(
          "Error parsing subset \"" + id + "\": " + exception.getMessage()
        );
      }
    }
  }

  /**
   * {@inheritDoc}
   * The internal workings of this method ensure that the given {@link Pipe}
   * is exactly the same that will ultimately receive the data sent to the
   * output of this Parser. The internal {@link #joiner}'s output is actually
   * set directly (without mediation) to the given {@link Pipe}.
   *
   * @param pipe The Pipe to set as output.
   */
  public void setOutput(Pipe pipe) {

    if (pipe == null) {

      throw new IllegalArgumentException("pipe is null");
    }

    joiner.setOutput(pipe);
  }

  /**
   * Inner helper class that adds the current subset's id to each
   * received row.
   */
  private class SubsetsJoiner extends Joiner {

    /** Position to join a subset id. */
    private int index = -1;

    /** The subset's id. */
    private Object id = null;

    /**
     * Informs the Joiner which input row index shall receive the value set by
     * {@link #setId} when the next input is processed.
     * If not set, no id is added.
     *
     * @param index Index where the subset's id be added.
     * @see Joiner#setIndex(int)
     */
    public void setIndex(int index) {
      this.index = index;
    }

    /**
     * Sets an id to add to the data of the next row processed by this
     * Transformer.
     *
     * @param id An id object that represents some piece of information.
     */
    public void setId(Object id) {
      this.id = id;
    }

    /**
     * {@inheritDoc}
     *
     * @param dataRow The data array corresponding to a row.
     */
    @Override
    public void process(Object[] dataRow) {

      // A row too short for the index is copied into a longer array. Example: index 4 and a row of
      // 2 give a 5-slot array with slots 2 and 3 null.
      if (index >= dataRow.length) {

        Object[] original = dataRow;

        dataRow = new Object[index + 1];
        System.arraycopy(original, 0, dataRow, 0, original.length);
      }

      // With the default index of -1, rows pass through unchanged.
      if (index >= 0) {
        dataRow[index] = id;
      }

      output.process(dataRow);
    }
  }
}
