package com.caldazo.sm.sqm.model;

import java.util.HashMap;

import com.caldazo.sm.shared.interfaces.formula.Formula;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.kqi.KQIClass;

/**
 * The class of the KQIs of a model built by the KQIClassBuilder: its formula name and the input
 * class of each formula parameter.
 */
public class CombinedKQIClassImpl extends IndicatorClassImpl implements KQIClass {

	private final String formulaName;

	/**
	 * The input class of each parameter name; mapping a name again replaces its input.
	 */
	private final HashMap<String, IndicatorClass> parameters = new HashMap<String, IndicatorClass>();

	/**
	 * The formula is kept by name only; getFormula gives no resolved formula.
	 */
	public CombinedKQIClassImpl(String formulaName) {
		this.formulaName = formulaName;
	}

	public String getFormulaName() {
		return formulaName;
	}

	public void mapParameter(String name, IndicatorClass input) {
		parameters.put(name, input);
	}

	/**
	 * The formula is not resolved by the class validator: always null.
	 */
	public Formula getFormula() {
		return null;
	}
}
