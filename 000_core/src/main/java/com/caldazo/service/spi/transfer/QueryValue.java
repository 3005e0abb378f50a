package com.caldazo.service.spi.transfer;

import java.io.Serializable;

/**
 * A query on the entities of a management session.
 */
public interface QueryValue extends Serializable {
}
