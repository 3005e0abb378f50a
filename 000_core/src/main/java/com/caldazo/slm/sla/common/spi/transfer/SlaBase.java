package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The body of an SLA that is edited and evaluated: its clauses and its variables (threshold
 * variables that rules compare with, resource variables).
 */
public class SlaBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * getClauses returns this list itself, so callers add and remove through it as well.
	 */
	private List<Clause> clauses = new ArrayList<Clause>();

	/**
	 * Insertion-ordered: putting a name again replaces its value but keeps its place.
	 */
	private final LinkedHashMap<String, ThresholdValue> thresholdVariables = new LinkedHashMap<String, ThresholdValue>();

	private final LinkedHashMap<String, SlaResource> resourceVariables = new LinkedHashMap<String, SlaResource>();

	public SlaBase() {
	}

	/**
	 * @return the clauses, in their order
	 */
	public List<Clause> getClauses() {
		return clauses;
	}

	public void addClause(Clause clause) {
		clauses.add(clause);
	}

	/**
	 * @return a new empty clause of the kind this SLA holds, not saved yet (id -1); it is not added
	 */
	public Clause makeClause() {
		Clause clause = new Clause();
		clause.setId(-1);
		return clause;
	}

	public void removeClause(Clause clause) {
		clauses.remove(clause);
	}

	/**
	 * @return the threshold variables, in the order they were added
	 */
	public Collection<ThresholdValue> getThresholdVariables() {
		// A copy of the list, so changing it leaves the SLA alone; the variables in it are the
		// SLA's own.
		return new ArrayList<ThresholdValue>(thresholdVariables.values());
	}

	/**
	 * @return the threshold variable of that name, or null
	 */
	public ThresholdValue getThreshVarValue(String name) {
		return thresholdVariables.get(name);
	}

	/**
	 * Adds the variable, in place of one of the same name.
	 */
	public void addThresholdVar(ThresholdValue variable) {
		thresholdVariables.put(variable.getName(), variable);
	}

	public void deleteThresholdVar(String name) {
		thresholdVariables.remove(name);
	}

	/**
	 * @return the resource variables (each a resource whose children are the resources it stands
	 *         for)
	 */
	public Collection<SlaResource> getResourceVariables() {
		// Also a copy; see getThresholdVariables.
		return new ArrayList<SlaResource>(resourceVariables.values());
	}

	public void deleteResourceVar(String name) {
		resourceVariables.remove(name);
	}
}
