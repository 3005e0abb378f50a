package com.caldazo.sm.sqm.rollup;

import com.caldazo.sm.shared.interfaces.formula.Formula;
import com.caldazo.sm.shared.interfaces.kqi.KQIClass;
import com.caldazo.sm.sqm.model.IndicatorClassImpl;

/**
 * The class of the KQIs of an Expression model. Its formula is compiled and evaluated by the
 * ComputationEngine, not resolved as a class formula: getFormula gives null.
 */
public class ComputationKQIClass extends IndicatorClassImpl implements KQIClass {

	/**
	 * Null for every instance, so any caller resolving a class formula gets null here.
	 */
	public Formula getFormula() {
		return null;
	}
}
