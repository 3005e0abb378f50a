/*
 * Groups the clause element states of one SLA version and keys that entity by the version id.
 * writeExternal and readExternal handle the version and then the array in the same order. The
 * no-argument constructor serves instances that readExternal then fills.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.transfer.GenericEntityKey;

/**
 * The states of the clause elements of one SLA version.
 */
public class SlaStateValue implements EntityValue {

	private static final long serialVersionUID = 1L;

	private long slaVersion;

	/**
	 * The array is held and returned by reference, not copied.
	 */
	private ClauseElementStateValue[] ce;

	public SlaStateValue() {
	}

	public SlaStateValue(long slaVersion, ClauseElementStateValue[] ce) {
		this.slaVersion = slaVersion;
		this.ce = ce;
	}

	public EntityKey getEntityKey() {
		GenericEntityKey key = new GenericEntityKey();
		key.setPrimaryKey(Long.valueOf(slaVersion));
		return key;
	}

	/**
	 * Boxes the stored primitive on each call, and the result is never null.
	 */
	public Long getSlaVersion() {
		return Long.valueOf(slaVersion);
	}

	public ClauseElementStateValue[] getCe() {
		return ce;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(slaVersion);
		out.writeObject(ce);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		slaVersion = in.readLong();
		ce = (ClauseElementStateValue[]) in.readObject();
	}
}
