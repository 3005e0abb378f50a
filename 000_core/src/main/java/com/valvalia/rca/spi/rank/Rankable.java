package com.valvalia.rca.spi.rank;

import java.io.Serializable;

/**
 * Something a root cause analysis ranks the causes of.
 */
public interface Rankable extends Serializable {
}
