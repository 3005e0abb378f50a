package com.caldazo.sm.mediation.spi.parser;

import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * Factory interface to obtain Parser implementations.
 */
public interface Parsers {

  /** @return a CSV {@linkplain Parser}. */
  Parser getCSVParser();

  /**
   * Gets a CSV {@linkplain Parser}. which uses line header.
   *
   * @param rel the current working relation
   *
   * @return a CSV {@linkplain Parser}
   */
  Parser getCSVParser(RelationDefinition rel);
}
