package com.caldazo.sm.sqm.model;

import com.caldazo.sm.shared.exceptions.FormulaResolvingException;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.formula.Formula;
import com.caldazo.sm.shared.interfaces.formula.FormulaResolver;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.kqi.KQIClass;

import java.util.Iterator;
import java.util.Set;

/**
 * KQIClassValidator validates a new KQI class that is being registered with the Model Manager. It checks the class as
 * an indicator class, checks that it has inputs that all come from its own data source type, and resolves its formula.
 */
public class KQIClassValidator extends FormulaResolver {
	/**
	 * Delegates the general indicator class checks before the KQI-specific ones.
	 */
	private final IndicatorClassValidator indicatorClassValidator = new IndicatorClassValidator();

	public void validate(KQIClass kqiClass) throws RegistrationException {
		indicatorClassValidator.validate(kqiClass);

		Set inputs = kqiClass.getSubordinateClasses();
		// A KQI with no input classes is rejected.
		if (inputs.size() == 0) {
			throw new RegistrationException("KQI has no inputs");
		}

		DataSourceType requiredDSType = kqiClass.getDataSourceType();
		kqiClass.getResourceType();
		for (Iterator iter = inputs.iterator(); iter.hasNext();) {
			IndicatorClass indicatorClass = (IndicatorClass) iter.next();
			DataSourceType testDSType = indicatorClass.getDataSourceType();
			// Compares data source types by identity, not equals, so each input must hold the same
			// instance as the KQI.
			if (testDSType != requiredDSType) {
				throw new RegistrationException("KQIClass " + kqiClass.getName() + " cannot have an input from "
						+ testDSType.getName() + " data sources, must be " + requiredDSType.getName());
			}
		}

		Formula formula = kqiClass.getFormula();
		if (formula != null) {
			try {
				formula.resolve(this);
			} catch (FormulaResolvingException exception) {
				// The wrapped cause is expected to be a RegistrationException; any other type
				// makes this cast throw ClassCastException.
				throw (RegistrationException) exception.getWrappedException();
			}
		}
	}
}
