package com.caldazo.service.spi.transfer;

import java.io.Serializable;

/**
 * Identifies an entity: its type and its primary key.
 */
public interface EntityKey extends Serializable {

	String getEntityType();

	/**
	 * Must itself be serializable to travel inside the key.
	 */
	Object getPrimaryKey();
}
