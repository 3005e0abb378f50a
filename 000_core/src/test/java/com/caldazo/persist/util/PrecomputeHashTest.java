/*
 * Tests a two-level hash over 40 names. build fills the slots and the displacements. A name's hash
 * with seed 0 picks its displacement, and its hash with that displacement picks its slot, which
 * must hold that name.
 */
package com.caldazo.persist.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PrecomputeHashTest {

  @Test
  public void everyColumnIsFoundInItsOwnSlot() {
    List<String> columns = new ArrayList<String>();
    for (int i = 0; i < 40; i++) {
      columns.add("COLUMN_" + i);
    }
    int[] displacements = new int[columns.size()];
    String[] slots = PrecomputeHash.build(columns, displacements);
    int n = columns.size();
    for (String c : columns) {
      int d = displacements[PrecomputeHash.hash(c, 0) % n];
      assertEquals(c, slots[PrecomputeHash.hash(c, d) % n]);
    }
  }
}
