package com.caldazo.service.spi.transfer;

import java.io.Externalizable;

/**
 * The values of an entity, written in its own byte form.
 */
public interface EntityValue extends Externalizable {

	/**
	 * The key travels inside the external form; GenericEntityValue writes it first.
	 */
	EntityKey getEntityKey();
}
