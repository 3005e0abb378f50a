/*
 * Checks that readRelations throws IllegalArgumentException when the table definition file does
 * not exist.
 */
package com.caldazo.jdbc.relation.sql;

import org.junit.Test;

public class TableReaderTest {

  @Test(expected = IllegalArgumentException.class)
  public void missingTableDefinitionsAreAnError() {
    TableReader.readRelations("resources/session/snapshot/missing.sql");
  }
}
