package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * One tuple of resources a clause is evaluated for, at a rollup level, with its current state.
 */
public class ClauseElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;

	private final SlaResource[] resources;

	/**
	 * Null while the resources do not yet make a level of the KQI model, as
	 * ClauseProvisioningHelper builds them.
	 */
	private final RollupLevel rollupLevel;

	private final long predecessorId;

	/**
	 * The only field that changes after construction; null until setState.
	 */
	private State state;

	private String role;

	/**
	 * @param predecessorId the element of an earlier version of the SLA whose state this one takes
	 *            over; 0 for none
	 */
	public ClauseElement(long id, SlaResource[] resources, RollupLevel rollupLevel, long predecessorId) {
		this.id = id;
		// Kept as given, not copied: getResources returns this array, so writes to it change the
		// element.
		this.resources = resources;
		this.rollupLevel = rollupLevel;
		this.predecessorId = predecessorId;
	}

	public long getId() {
		return id;
	}

	public SlaResource[] getResources() {
		return resources;
	}

	/**
	 * @return the rollup level of the KQIs evaluated, null when it is not known
	 */
	public RollupLevel getRollupLevel() {
		return rollupLevel;
	}

	public long getPredecessorId() {
		return predecessorId;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	/**
	 * @return the role of the element in a resource variable, or null
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
