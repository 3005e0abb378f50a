package com.caldazo.sm.shared.interfaces.indicator;

import java.util.Set;

/**
 * The indicator classes known to this process.
 */
public interface IndicatorClassLookup {

	/** The classes whose indicators are published. */
	Set getPromotedClasses();
}
