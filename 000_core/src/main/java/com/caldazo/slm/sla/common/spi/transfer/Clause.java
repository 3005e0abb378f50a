package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * A clause of an SLA: a KQI model on a resource type, the rules that give its level and the
 * elements (resources) it is evaluated for.
 */
public class Clause implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String name;

	private String description;

	private String kqiModelName;

	private KqiUnitTypes kqiModelUnit;

	private String resourceType;

	private String source;

	/**
	 * Raw list of ClauseElement; getElements hands out this list itself, so changes made through
	 * it change the clause.
	 */
	private final List elements = new ArrayList();

	private final List rules = new ArrayList();

	public Clause() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKqiModelName() {
		return kqiModelName;
	}

	public void setKqiModelName(String kqiModelName) {
		this.kqiModelName = kqiModelName;
	}

	public KqiUnitTypes getKqiModelUnit() {
		return kqiModelUnit;
	}

	public void setKqiModelUnit(KqiUnitTypes kqiModelUnit) {
		this.kqiModelUnit = kqiModelUnit;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * @return where the clause comes from (the service element of a service model, for a clause
	 *         made from one)
	 */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List getElements() {
		return elements;
	}

	public void addElement(ClauseElement element) {
		elements.add(element);
	}

	public boolean contains(ClauseElement element) {
		return elements.contains(element);
	}

	/**
	 * @param readOnly true for an iterator that can't remove elements
	 * @return the elements, in their order
	 */
	public Iterator<ClauseElement> iterator(boolean readOnly) {
		// Unchecked, because the list is raw: the iterator yields whatever the list holds, and
		// addElement only adds ClauseElement.
		List<ClauseElement> list = elements;
		// The unmodifiable view's iterator throws UnsupportedOperationException on remove; the
		// other iterator removes from the clause.
		return readOnly ? Collections.unmodifiableList(list).iterator() : list.iterator();
	}

	/**
	 * @return the rules, in the order they were added
	 */
	public List getRules() {
		return rules;
	}

	public void addRule(Rule rule) {
		rules.add(rule);
	}

	public void removeRule(Rule rule) {
		rules.remove(rule);
	}

	/**
	 * @return a new rule for this clause, with an empty condition; it is not added
	 */
	public Rule makeRule() {
		// Id 0, no schedule qualifier and state change 0 until the caller sets them.
		return new Rule(0, new Condition(), null, 0);
	}

	/**
	 * @return the rules in evaluation order: the violation rules (state 20 and above) first, then
	 *         the others, each in the order they were added
	 */
	public Rule[] reorderRules() {
		List rules = getRules();
		Rule[] ordered = new Rule[rules.size()];
		int n = 0;
		// Pass 0 takes the violations and pass 1 the rest, so each group keeps its added order;
		// states 10, 20, 0, 30 come out as 20, 30, 10, 0. Each rule is taken in exactly one pass,
		// so the array is filled.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < rules.size(); i++) {
				Rule rule = (Rule) rules.get(i);
				boolean violation = rule.getStateChange() >= 20;
				if (violation == (pass == 0)) {
					ordered[n++] = rule;
				}
			}
		}
		return ordered;
	}
}
