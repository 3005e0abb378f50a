package com.caldazo.service.transfer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.util.AbstractExternalizable;

/**
 * Entity value with a key; a new value has an empty {@link GenericEntityKey}. Subclasses write
 * their fields after the key.
 */
public class GenericEntityValue extends AbstractExternalizable implements EntityValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with an empty key, so getEntityKey gives null only after a null is set or read.
	 */
	private EntityKey entityKey = new GenericEntityKey();

	public GenericEntityValue() {
	}

	public EntityKey getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(EntityKey entityKey) {
		this.entityKey = entityKey;
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// A subclass's readExternal calls this before reading its own fields, in the order that
		// writeExternal wrote them.
		entityKey = (EntityKey) readObject(in);
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		writeObject(out, entityKey);
	}
}
