package com.caldazo.sm.shared.interfaces.kqi;

import com.caldazo.sm.shared.interfaces.formula.Formula;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;

/**
 * The class of indicators computed from others by a formula (KQIs).
 */
public interface KQIClass extends IndicatorClass {

	/**
	 * The formula computing this class's indicators from its subordinate classes.
	 */
	Formula getFormula();
}
