package com.caldazo.sm.sqm.util;

import java.util.UUID;

/**
 * Generates the unique keys of snapshots and drill-down records.
 */
public final class UidGenerator {

  private static final UidGenerator instance = new UidGenerator();

  private UidGenerator() {
  }

  public static UidGenerator getInstance() {
    return instance;
  }

  /** A key unique across processes and restarts (32 hexadecimal digits). */
  public String generateKey() {
    // A random UUID with its four hyphens dropped turns 36 characters into 32.
    return UUID.randomUUID().toString().replace("-", "");
  }
}
