package com.caldazo.slm.sla.slam.service.spi.transfer;

import com.caldazo.slm.sla.common.spi.transfer.Clause;

/**
 * A clause of an SLA version; its rules are tried in the order of {@link Clause#reorderRules()}:
 * violation rules first, then warning rules, each in the order they were added.
 */
public class SlaClause extends Clause {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to Clause; Sla.makeClause makes clauses of this type.
	 */
	public SlaClause() {
	}
}
