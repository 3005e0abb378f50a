/*
 * Takes 1001 keys from one generator, one from a second generator, and one more from the first.
 * All 1003 keys must differ, so no generator repeats a key and the two never collide.
 */
package com.caldazo.db.persist.uid;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class HiLoKeyGeneratorTest {

  @Test
  public void generatorsNeverShareAKey() {
    HiLoKeyGenerator first = new HiLoKeyGenerator();
    HiLoKeyGenerator second = new HiLoKeyGenerator();
    Set keys = new HashSet();
    for (int i = 0; i < 1001; i++) {
      keys.add(Long.valueOf(first.generateKey()));
    }
    keys.add(Long.valueOf(second.generateKey()));
    keys.add(Long.valueOf(first.generateKey()));
    assertEquals(1003, keys.size());
  }
}
