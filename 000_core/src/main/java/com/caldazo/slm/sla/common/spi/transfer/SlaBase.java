package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The body of an SLA that is edited and evaluated: its clauses.
 */
public class SlaBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private List clauses = new ArrayList();

	public SlaBase() {
	}

	/**
	 * @return the clauses, in their order
	 */
	public List getClauses() {
		return clauses;
	}

	public void addClause(Clause clause) {
		clauses.add(clause);
	}

	/**
	 * @return a new empty clause of the kind this SLA holds; it is not added
	 */
	public Clause makeClause() {
		return new Clause();
	}

	public void removeClause(Clause clause) {
		clauses.remove(clause);
	}
}
