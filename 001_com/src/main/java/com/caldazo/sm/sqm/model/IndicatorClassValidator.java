package com.caldazo.sm.sqm.model;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;

/**
 * Checks that an indicator class has what every class needs before it is registered: a name, a
 * resource type with the class's rollup level, a data source type and an instantiation method.
 */
public class IndicatorClassValidator {

	/**
	 * Stops at the first missing part; once the name is known, each message names the class.
	 */
	public void validate(IndicatorClass indicatorClass) throws RegistrationException {
		String name = indicatorClass.getName();
		// An empty name fails the same way as a missing one.
		if (name == null || name.length() == 0) {
			throw new RegistrationException("Indicator class has no name");
		}
		if (indicatorClass.getResourceType() == null) {
			throw new RegistrationException("Indicator class " + name + " has no resource type");
		}
		// The level must be found by id in the class's own resource type; a level that is merely
		// set is not enough.
		if (indicatorClass.getRollupLevel() == null
				|| indicatorClass.getResourceType().findRollupLevelById(indicatorClass.getRollupLevel().getId()) == null) {
			throw new RegistrationException("Indicator class " + name + " has no rollup level of its resource type");
		}
		if (indicatorClass.getDataSourceType() == null) {
			throw new RegistrationException("Indicator class " + name + " has no data source type");
		}
		if (indicatorClass.getInstantiationMethod() == null) {
			throw new RegistrationException("Indicator class " + name + " has no instantiation method");
		}
	}
}
