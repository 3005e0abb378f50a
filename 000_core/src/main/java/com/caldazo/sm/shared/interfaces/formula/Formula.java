package com.caldazo.sm.shared.interfaces.formula;

import java.util.Set;

import com.caldazo.sm.shared.enums.formula.AttributeType;
import com.caldazo.sm.shared.exceptions.FormulaResolvingException;

/**
 * The formula of a KQI class: the attributes it calculates, resolved against the classes known
 * to a resolver before use.
 */
public interface Formula {

	String getName();

	/**
	 * Run before the attributes are relied on; a failed resolution throws
	 * FormulaResolvingException carrying the resolver's error.
	 */
	void resolve(FormulaResolver formulaResolver) throws FormulaResolvingException;

	Set<String> getCalculatedAttributes();

	AttributeType getAttributeType(String name);

	boolean canBeAggregated();
}
